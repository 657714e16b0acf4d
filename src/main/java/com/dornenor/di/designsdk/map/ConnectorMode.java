package com.dornenor.di.designsdk.map;

/**
 * 
 * Request modes to identify the DML activity performed by the connector.
 * 
 */
public enum ConnectorMode {
    /**
     * Each bitValue is a single-bit flag equal to 1 << nativeValue; for example, Delete is 0x10 =
     * 1 << 4. The mask decoding in ConnectionCapabilities relies on these bits being distinct.
     */
    Replace     (0x01, 0),
    Append      (0x02, 1),
    Update      (0x04, 2),
    DeleteAndAppend (0x08, 3),
    Delete      (0x10, 4),
    Multi       (0x20, 5);
    
    private int bitValue;
    private int nativeValue;
    
    private ConnectorMode (int bitValue, int nativeValue) {
        this.bitValue = bitValue;
        this.nativeValue = nativeValue;
    }

    /**
     * Get the bit specific value for this mode.
     * @return int
     */
    public int getBitValue() {
        return bitValue;
    }

    /**
     * Get the native value for this mode.
     * @return int
     */
    public int getNativeValue() {
        return nativeValue;
    }

    /**
     * Get the {@link ConnectorMode} instance for the specified bit value.
     * @param bit The bit value to lookup
     * @return {@link ConnectorMode} instance
     */
    public static ConnectorMode valueOf(int bit) {
        // Matches one exact bit only, so a combined mask such as 0x03, or 0, returns null. This
        // overloads the enum's valueOf(String).
        for (ConnectorMode cm : ConnectorMode.values()) {
            if (bit == cm.getBitValue()) return cm;
        }
        return null;
    }

    /**
     * Get the {@link ConnectorMode} instance for the specified native value.
     * @param nv The native value to lookup
     * @return {@link ConnectorMode} instance
     */
    public static ConnectorMode nativeValueOf(int nv) {
        // Returns null for any native value outside 0 to 5.
        for (ConnectorMode cm : ConnectorMode.values()) {
            if (nv == cm.getNativeValue()) return cm;
        }
        return null;
    }

}
