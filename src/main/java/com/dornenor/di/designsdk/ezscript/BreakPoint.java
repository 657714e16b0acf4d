/*
 * Holds a line number and module name, set only in the constructor; Debugger passes both to its
 * native add and remove calls.
 */
package com.dornenor.di.designsdk.ezscript;

public class BreakPoint
{
    private int lineNumber;
    private String module;

    public BreakPoint(int lineNumber, String module)
    {
        this.lineNumber = lineNumber;
        this.module = module;
    }

    public int getLineNumber() 
    {
        return lineNumber;
    }

    public String getModule()
    {
        return module;
    }
}
