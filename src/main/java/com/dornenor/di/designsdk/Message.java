/*
 * Describes a named message that carries a body, as text or as bytes, a set of named typed
 * properties, and attachments that are themselves Message objects. Values go in through the
 * setProperty overloads and come back through the matching typed getters; getPropertyType gives
 * which type a name holds.
 */
package com.dornenor.di.designsdk;

import java.math.BigDecimal;
import java.util.List;

public interface Message {
	
	/**
	 * One code per setProperty overload type: String 1, int 2, double 3, BigDecimal 4, long 5,
	 * boolean 6, byte 7, with 0 for a type outside these.
	 */
	final public int PROPERTY_TYPE_UNKNOWN = 0;
	final public int PROPERTY_TYPE_STRING = 1;
	final public int PROPERTY_TYPE_INT = 2;
	final public int PROPERTY_TYPE_DOUBLE = 3;
	final public int PROPERTY_TYPE_DECIMAL = 4;
	final public int PROPERTY_TYPE_LONG = 5;
	final public int PROPERTY_TYPE_BOOLEAN = 6;
	final public int PROPERTY_TYPE_BYTE = 7;
	
	public void clear();
	
	public boolean isInput();
	public void setInput(boolean input);
	
	public boolean isOutput();
	public void setOutput(boolean output);

	public boolean isBinary();
	 
	public byte[] getBodyBytes();
	public void setBodyBytes(byte[] byteArray);
	
    public String getName();
    public void setName(String name);

    public void setBody(String msgBody);
    public String getBody();
    public void clearBody();

    public void setProperty(String name, String value);
    public void setProperty(String name, int value);
    public void setProperty(String name, double value); 
    public void setProperty(String name, BigDecimal value);
    public void setProperty(String name, long value);
    public void setProperty(String name, boolean value);
    public void setProperty(String name, byte value);
    
    public boolean propertyExists(String name);
    
    public List<String> getPropertyNames();
    public int getPropertyType(String propName);
    
    /**
     * Each typed getter declares DesignSdkException, so callers must handle it; propertyExists and
     * getPropertyType let a caller check a name first.
     */
    public String getStringProperty(String name) throws DesignSdkException;
    public int getIntProperty(String name) throws DesignSdkException;
    public long getLongProperty(String name) throws DesignSdkException;
    public double getDoubleProperty(String name) throws DesignSdkException;
    public BigDecimal getDecimalProperty(String name) throws DesignSdkException;
    public boolean getBooleanProperty(String name) throws DesignSdkException;
    public byte getByteProperty(String name) throws DesignSdkException;
    
    public void clearProperties();

    public int attachmentCount();
    /**
     * Attachments can be fetched by name or by int index, and attachmentCount gives the number to
     * iterate over with the index form.
     */
    public Message getAttachment(String name);
    public Message getAttachment(int index);
    public boolean addAttachment(Message attachment);
    public void removeAttachment(String attachmentName);
    public void clearAttachments();
}
