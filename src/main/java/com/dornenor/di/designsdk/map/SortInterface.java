package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * The sorting fields and their attributes.
 */
public interface SortInterface
{
    /*
     * Whether duplicate records should be allowed by the mapping engine.
     * 
     * @return true if duplicates should be allowed
     */
    public boolean isAllowDuplicateRecords();
    /*
     * Set whether duplicate records should be allowed by the mapping engine.
     * 
     * @param allow whether duplicate record should be allowed
     */
    public void setAllowDuplicateRecords(boolean allow)
    throws DesignSdkException;

    /*
     * Retrieve the number of keys.
     * 
     * @return number of keys
     */
    public int keyCount();
    /*
     * Retrieve the index of the current key.  This is a 0-based number.
     * 
     * @return the current key index
     */
    public int getPosition();
    /*
     * Set the index of the current key.  This is a 0-based number.
     * 
     * @param pos the new current key index
     */
    public void setPosition(int pos)
    throws DesignSdkException;

    /*
     * Retrieve the sort key's expression.
     * 
     * @return the sort key's expression
     */
    public String getKeyExpression();
    /*
     * Set the sort key's expression.
     * 
     * @param expression sort key's expression
     */
    public void setKeyExpression(String expression)
    throws DesignSdkException;

    /*
     * Retrieve the sort key's definition.
     * <p>
     * This is a full/complete field definition such as
     * "foo#s[10]"
     * 
     * @return the sort key's definition
     */
    public String getKeyDefinition();
    /*
     * Set the sort key's definition.
     * <p>
     * This should be a full/complete field defintion such as
     * "foo#s[10]"
     * 
     * @param definition the sort key's definition
     */
    public void setKeyDefinition(String definition)
    throws DesignSdkException;

    /*
     * Retrieve the sort key's length.
     * 
     * @return the sort key's length
     */
    public long getKeyLength();
    /*
     * Set the sort key's length.
     * 
     * @param length the sort key's length
     */
    public void setKeyLength(long length)
    throws DesignSdkException;

    /*
     * Retrieve the sort key's type.
     * 
     * @return the sort key's type
     */
    public FieldType getKeyType();
    /*
     * Set the sort key's type.
     * 
     * @param type the sort key's type
     */
    public void setKeyType(FieldType type)
    throws DesignSdkException;

    /*
     * Retrieve whether the keys are ascending or descending.
     * 
     * @return whether the keys are ascending
     */
    public boolean isKeyAscending();
    /*
     * Set whether the keys should be in ascending or descending order.
     * 
     * @param ascending whether keys should be in ascending order
     */
    public void setKeyAscending(boolean ascending)
    throws DesignSdkException;


    /*
     * Delete the current key.
     */
    public void deleteKey();
    /*
     * Remove all sorting keys.
     */
    public void clearKeys();


    /*
     * Insert a new key before the current position.
     * The current position is set to the new key.
     */
    public void insertKeyBefore()
    throws DesignSdkException;
    /*
     * Insert a new key after the current position.
     * The current position is set to the new key.
     */
    public void insertKeyAfter()
    throws DesignSdkException;
}
