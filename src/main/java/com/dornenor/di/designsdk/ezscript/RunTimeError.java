/*
 * Script run-time failure: adds source, line number and a script stack trace to the code and
 * description kept by DesignSdkException.
 */
package com.dornenor.di.designsdk.ezscript;

import com.dornenor.di.designsdk.DesignSdkException;

public class RunTimeError extends DesignSdkException
{
    private String source;
    private int lineNumber;
    private String stacktrace;

    public RunTimeError(int error, String description, String source, int lineNumber, String stacktrace)
    {
    	super(error, description);
        this.source = source;
        this.lineNumber = lineNumber;
        this.stacktrace = stacktrace;
    }
    
    public String getSource()
    {
        return source;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * A string given by the creator, separate from this exception's own Java stack trace.
     */
    public String getStacktrace()
    {
        return stacktrace;
    }
}
