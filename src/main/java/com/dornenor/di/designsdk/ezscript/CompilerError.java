/*
 * Carries one compile error: the source line, the offending token, the message text, the module,
 * the line number, and a length and position, all fixed in the constructor.
 */
package com.dornenor.di.designsdk.ezscript;

public class CompilerError
{
    private String line;
    private String token;
    private String text;
    private String module;
    private int lineNumber;
    private int length;
    private int pos;

    /**
     * Strings come first as line, token, text, module, then the ints lineNumber, length, pos;
     * since the three ints share a type, swapping them still compiles.
     */
    public CompilerError(String line, String token, String text, String module, int lineNumber, int length, int pos)
    {
        this.line = line;
        this.token = token;
        this.text = text;
        this.module = module;
        this.lineNumber = lineNumber;
        this.length = length;
        this.pos = pos;
    }

    public String getLine()
    {
        return line;
    }
    
    public String getToken()
    {
    	return token;
    }
    
    public String getText()
    {
    	return text;
    }
    
    public String getModule()
    {
    	return module;
    }
    
    public int getLineNumber()
    {
    	return lineNumber;
    }
    
    public int getLength()
    {
    	return length;
    }
    
    public int getPos()
    {
    	return pos;
    }
}
