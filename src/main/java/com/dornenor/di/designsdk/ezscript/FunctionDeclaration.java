/*
 * Holds a function's name, its preceding comment and parameter names, as built by FunctionParser.
 */
package com.dornenor.di.designsdk.ezscript;

import java.util.Arrays;
import java.util.List;

public class FunctionDeclaration
{
    private String name;
    private String comment;
    private List<String> parameters;
    
    public FunctionDeclaration(String name, String comment, String... parms)
    {
        this.name = name;
        this.comment = comment;
        // Arrays.asList wraps the varargs array, so the list is fixed-size and add or remove
        // throws UnsupportedOperationException.
        parameters = Arrays.asList(parms);
    }

    public String getName()
    {
        return name;
    }

    public String getComment()
    {
    	return comment;
    }
    
    public List<String> getParameters()
    {
        return parameters;
    }
}
