package com.dornenor.di.designsdk.ezscript;

/**
 * A value from the script engine, such as a script's result or a debugger variable: the name of
 * its script type and the value itself, which is null for a null value.
 */
public class Value
{
    private String typeName;
    private Object value;

    public Value(String typeName, Object value)
    {
        this.typeName = typeName;
        this.value = value;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public Object getObject()
    {
        return value;
    }

    /**
     * @return the value as text, or null for a null value
     */
    public String getString()
    {
        return isNull() ? null : value.toString();
    }

    public boolean isNull()
    {
        return value == null;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
