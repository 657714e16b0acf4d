/*
 * Artifact versions, each paired with an integer code that valueOf(int) maps back to its constant.
 */
package com.dornenor.di.designsdk;

public enum ArtifactVersion {
    V9 (9),
    V10 (10),
    EMPTY (11),
    UNKNOWN (12);

    private int intValue;    

    private ArtifactVersion(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public static ArtifactVersion valueOf(int i) {
        for (ArtifactVersion av : ArtifactVersion.values()) {
            if (av.getIntValue() == i) {
                return av;
            }
        }
        // A code with no match, such as 13, yields null, not UNKNOWN.
        return null;
    }
    
}
