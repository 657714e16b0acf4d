/*
 * Handle to a variable in a debug session: it keeps the debugger reference and variable number and
 * fetches the value natively on every getValue call instead of storing it.
 */
package com.dornenor.di.designsdk.ezscript;

public class DebuggerVariable
{
	private int ref;		// the debugger reference
	private int vnum;		// the variable number in the debugger
    private String name;
    private boolean system;
    
    public DebuggerVariable(int ref, int vnum, String name, boolean system)
    {
    	this.ref = ref;
    	this.vnum = vnum;
    	this.name = name;
    	this.system = system;
    }

    public boolean isSystem()
    {
    	return system;
    }
    
    public String getName()
    {
        return name;
    }

    public Value getValue()
    {
    	return nGetValue(ref, vnum);
    }
    
    private static native Value nGetValue(int ref, int vnum);
}
