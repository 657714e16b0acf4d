/*
 * Declares the read-only view of a datatype's properties that DatatypeInfo implements, together
 * with integer datatype constants and four flag enums. Each enum gives its constants single-bit
 * values doubling in declaration order (1, 2, 4, ...), so a value can be tested inside a bit mask.
 * A valueOf(long) overload on each enum turns one bit value back into its constant. Every accessor
 * may throw DesignSdkException, though an implementation may declare fewer exceptions.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

public interface DatatypeProperties {

    // native data type numbers
    int DT_TEXT = 0;
    int DT_SHORT = 1;
    int DT_INTEGER = 2;
    int DT_FLOAT = 3;
    int DT_DECIMAL = 4;
    int DT_COMPLEX = 5;
    int DT_DATE = 6;
    int DT_TIME = 7;
    int DT_DATETIME = 8;
    int DT_BOOLEAN = 9;
    int DT_NAME = 10;
    int DT_STRUCT = 11;
    int DT_QWORD = 12;
    int DT_INTERVAL = 13;

    /**
     * Bit values double with each constant, which lets DatatypeInfo walk a mask with 1 << i and
     * find a constant for every i below the constant count. A constant added outside this pattern
     * would not be found by that walk.
     */
    public enum AlignType {
        Left (1),
        Right(2),
        Center (4),
        Decimal(8),
        General (16);

        private int bitvalue;
        AlignType(int bitvalue) {
            this.bitvalue = bitvalue;
        }

        public int getBitvalue() {
            return bitvalue;
        }

        /**
         * Overloads the String valueOf that every enum has, so an int argument widens to long and
         * lands here. It scans values() for an exact match and returns null when none exists: 3
         * (Left plus Right) or 0 gives null, not an exception.
         */
        public static AlignType valueOf(long bitmask) {
            for (AlignType a : AlignType.values()) {
                if (a.getBitvalue() ==  bitmask) {
                    return a;
                }
            }
            return null;
        }
    }

    /**
     * NORMAL through ANGLE take bits 1 through 32. valueOf below follows the same exact-match rule
     * as AlignType.
     */
    public enum NegType {
        NORMAL (1),
        MINUS_LAST (2),
        CR (4),
        DB (8),
        PARENS (16),
        ANGLE (32);

        private int bitvalue;
        NegType(int bitvalue) {
            this.bitvalue = bitvalue;
        }

        public int getBitvalue() {
            return bitvalue;
        }

        public static NegType valueOf(long bitmask) {
            for (NegType a : NegType.values()) {
                if (a.getBitvalue() ==  bitmask) {
                    return a;
                }
            }
            return null;
        }
    }

    /**
     * Five single-bit positions, 1 to 16. Any combined or zero value maps to null in valueOf.
     */
    public enum SignPosition {
        OSFIRST (1),
        OSLAST (2),
        FIRST (4),
        LAST (8),
        NONE (16);

        private int bitvalue;
        SignPosition(int bitvalue) {
            this.bitvalue = bitvalue;
        }

        public int getBitvalue() {
            return bitvalue;
        }

        public static SignPosition valueOf(long bitmask) {
            for (SignPosition a : SignPosition.values()) {
                if (a.getBitvalue() ==  bitmask) {
                    return a;
                }
            }
            return null;
        }
    }

    /**
     * Thirteen constants run from bit 1 (IBM) to bit 4096 (FUJITSU), well within an int, so 1 << i
     * in the DatatypeInfo mask walk never overflows.
     */
    public enum SignStyle {
        IBM (1),
        MFCOBOL (2),
        WANG (4),
        UNISYS (8),
        RMCOBOL (16),
        CR (32),
        DB (64),
        PARENS (128),
        ANGLE (256),
        MINUS (512),
        ACUCOBOL (1024),
        TOSHIBA (2048),
        FUJITSU (4096);

        private int bitvalue;
        SignStyle(int bitvalue) {
            this.bitvalue = bitvalue;
        }

        public int getBitvalue() {
            return bitvalue;
        }

        public static SignStyle valueOf(long bitmask) {
            for (SignStyle a : SignStyle.values()) {
                if (a.getBitvalue() ==  bitmask) {
                    return a;
                }
            }
            return null;
        }
    }


    /**
     * In DatatypeInfo these getters read whichever entry is currently chosen. getAlign,
     * getNegType, getSignPosition and getSignStyle there return null when the stored value matches
     * no single constant.
     */
    public String getAlias() throws DesignSdkException;

    public AlignType getAlign() throws DesignSdkException;

    public boolean isAutoIncrement() throws DesignSdkException;

    public boolean isCurrency() throws DesignSdkException;

    public boolean isDisplay() throws DesignSdkException;

    public boolean isSigned() throws DesignSdkException;

    public boolean isMSBFirst() throws DesignSdkException;

    public boolean isVariableLength() throws DesignSdkException;

    public int getDecimalPlaces() throws DesignSdkException;

    public String getDecimalSeparator() throws DesignSdkException;

    public String getThousandSeparator() throws DesignSdkException;

    public String getDefinition() throws DesignSdkException;

    public int getGenericType() throws DesignSdkException;

    public String getGenericTypeName() throws DesignSdkException;

    public long getLength() throws DesignSdkException;

    public long getPrecision() throws DesignSdkException;

    public int getScale() throws DesignSdkException;

    public NegType getNegType() throws DesignSdkException;

    public String getPadChar() throws DesignSdkException;

    public String getPicture() throws DesignSdkException;

    public SignPosition getSignPosition() throws DesignSdkException;

    public SignStyle getSignStyle() throws DesignSdkException;

    public boolean isAllowNulls() throws DesignSdkException;

    public int getTypeCode() throws DesignSdkException;

    public String getTypeName() throws DesignSdkException;



}
