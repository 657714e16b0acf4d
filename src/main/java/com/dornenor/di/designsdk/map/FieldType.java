package com.dornenor.di.designsdk.map;

/**
 * Definitions for intermediate representation of data.
 */
public enum FieldType {
    /** NONE means that the field has an unknown type.
     */
    NONE(-1),
    /**
     * A null-terminated string (or fixed character array).
     */
    TEXT(0),
    /**
     * An integer.
     */
    SHORT(1),
    /**
     * An integer.
     */
    INTEGER(2),
    /**
     * A floating point number.
     */
    FLOAT(3),
    /**
     * A decimal.
     */
    DECIMAL(4),
    /**
     * A complex structure
     */
    COMPLEX(5),
    /**
     * A date.
     */
    DATE(6),
    /**
     * A time.
     */
    TIME(7),
    /**
     * A time stamp (date and time) */
    DATETIME(8),
    /**
     * A Boolean
     */
    BOOLEAN(9),
    /**
     * A variable length character field
     */
    NAME(10),
    /**
     * An hierarchical record structure
     */
    STRUCT(11),
    /**
     * Index data
     */
    QWORD(12),
    /**
     * A time interval
     */
    INTERVAL(13);

    /**
     * Code exchanged for this constant. Constants run from -1 (NONE) up to 13 with no gaps.
     */
    private int intVal;

    /**
     * Each constant carries its own distinct code, which valueOf(int) relies on to find a single
     * match.
     */
    private FieldType(int intVal) {
        this.intVal = intVal;
    }

    /**
     * Inverse of valueOf(int).
     */
    public int getIntVal() {
        return intVal;
    }

    /**
     * Returns the FieldType with the given int value, or null if there is none.
     */
    public static FieldType valueOf(int intVal) {
        // Overload of the generated valueOf(String); this one looks up by code, scanning in
        // declaration order.
        for (FieldType ft : FieldType.values()) {
            if (ft.getIntVal() == intVal) {
                return ft;
            }
        }
        // An unknown code gives null rather than NONE or an exception. For example, valueOf(14)
        // returns null, so callers must null-check.
        return null;
    }
}
