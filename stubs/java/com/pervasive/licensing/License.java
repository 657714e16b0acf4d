// Stand-in for the engine's licence: it always refuses, no feature is ever licensed.
package com.pervasive.licensing;

public class License {
    /** Never gives a feature code: every key is unlicensed. */
    public FeatureCode getFeatureCode(String key) throws LicenseException {
        return null;
    }
}
