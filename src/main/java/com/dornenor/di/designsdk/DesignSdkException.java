/*
 * Checked exception for SDK failures that can carry a numeric error code beside the message and
 * cause.
 */
package com.dornenor.di.designsdk;

@SuppressWarnings("serial")
public class DesignSdkException extends Exception {
    private int errorCode;

    public DesignSdkException(String message) {
        super(message);
        // Constructors without a code leave it 0, so getErrorCode() returns 0 when no code was
        // given.
        this.errorCode = 0;
    }

    public DesignSdkException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 0;
    }

    public DesignSdkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DesignSdkException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
    
    public int getErrorCode() {
        return this.errorCode;
    }
}
