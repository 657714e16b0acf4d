package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.licensing.FeatureCode;
import com.pervasive.licensing.License;
import com.pervasive.licensing.LicenseException;

/**
 * Helper class to check licenses for the ENG key.
 */
public class LicenseChecker {
    private License license;
    /**
     * Defaults to "ENG", so check() works without calling setLicenseKey first.
     */
    private String licenseKey = "ENG";
    
    public LicenseChecker(License license) {
    	this.license = license;
    }
    
    /**
     * Getter
     * 
     * @return the license
     */
    public License getLicense() {
        return this.license;
    }
    
    /**
     * Setter
     * 
     * @param license the license to set
     */
    public void setLicense(License license) {
        this.license = license;
    }
    

    /**
     * Getter 
     * 
     * @return the licenseKey
     */
    public String getLicenseKey() {
        return this.licenseKey;
    }
    
    /**
     * Sets the license key and checks it.
     * 
     * @param licenseKey the license key to set
     * @return true if the license check passes for the new key
     */
    public boolean setLicenseKey(String licenseKey) {
        // The new key is kept even when the check fails, so callers must use the return value
        // rather than assume the old key survives.
        this.licenseKey = licenseKey;
        try {
            check();
            return true;
        }
        catch (DesignSdkException ex) {
        	return false;
        }
    }

    /**
     * Check the license and throw an exception
     * containing a detailed error message if not okay.
     * 
     * @throws DesignSdkException
     */
    public void check() throws DesignSdkException
    {
        // Checks run in a fixed order: missing license, missing key, the SUBDATE key, then the
        // feature itself. Only the first failure is reported.
        if (license == null)
            throw new DesignSdkException(25546, "No valid license was found.");
        
        if (licenseKey == null || licenseKey.isEmpty())
            throw new DesignSdkException(25546, "No license key set.");

        // The comparison ignores case, so "subdate" is rejected as well.
        if (licenseKey.equalsIgnoreCase("SUBDATE"))
            throw new DesignSdkException(25546, "Cannot check license based on 'SUBDATE' key.");

        try {
	        FeatureCode fcode = license.getFeatureCode(licenseKey);
	        if (fcode == null)
	            throw new DesignSdkException(25546, "Key '" + licenseKey + "' is not licensed.");
	
	        // Expiry is the only failure with code 25565; every other failure uses 25546.
	        if (fcode.isExpired())
	        	throw new DesignSdkException(25565, "Key '" + licenseKey + "' is expired.");
	        
	        // Only type 1 (boolean, must be true) and type 2 (numeric, must be nonzero) are
	        // accepted. Every other type fails.
	        switch (fcode.getType())
	        {
	        case 1: // boolean feature
	        	if (!fcode.getBooleanValue())
	        		throw new DesignSdkException(25546, "Key '" + licenseKey + "' is not licensed.");
	        	break;
	        	
	        case 2: // numeric feature
	        	// Any nonzero value passes, including negative ones.
	        	if (fcode.getNumberValue() == 0)
	        		throw new DesignSdkException(25546, "Key '" + licenseKey + "' is not licensed.");
	        	break;
	        	
	        default:
	        	throw new DesignSdkException(25546, "Cannot check license key of type " + fcode.getType());
	        		
	        }
        }
        catch (LicenseException ex) {
        	// Only the message of the LicenseException is carried over.
        	throw new DesignSdkException(25546, "Error checking license key: " + ex.getMessage());
        }
    }
}
