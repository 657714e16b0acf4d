/*
 * Extends the read-only datatype properties with setters, so an implementation can both report and
 * change a datatype. Each setter may throw DesignSdkException. isAutoIncrement, isCurrency and
 * isDisplay have no setter here, and the type itself is chosen through the two setDataType
 * overloads.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

public interface DatatypeRep extends DatatypeProperties {

    public void setAlias(String alias) throws DesignSdkException;

    public void setAlign(AlignType align) throws DesignSdkException;

    public void setSigned(boolean bSigned) throws DesignSdkException;

    public void setMSBFirst(boolean bFirst) throws DesignSdkException;

    public void setVariableLength(boolean bVariableLength) throws DesignSdkException;

    public void setDecimalPlaces(int value) throws DesignSdkException;

    public void setDecimalSeparator(String decimalSeparator) throws DesignSdkException;

    public void setThousandSeparator(String thousandSeparator) throws DesignSdkException;

    public void setDefinition(String definition) throws DesignSdkException;

    public void setLength(long newLen) throws DesignSdkException;

    public void setPrecision(long newPrecision) throws DesignSdkException;

    public void setScale(int newScale) throws DesignSdkException;

    public void setNegType(NegType newNegType) throws DesignSdkException;

    public void setPadChar(String newPadChar) throws DesignSdkException;

    public void setPicture(String newPicture) throws DesignSdkException;

    public void setSignPosition(SignPosition newSignPosition) throws DesignSdkException;

    public void setSignStyle(SignStyle newSignStyle) throws DesignSdkException;

    public void setAllowNulls(boolean bStrictNullTreatment) throws DesignSdkException;

    /**
     * Selects the datatype by number or by name. A call with a literal null resolves to the String
     * overload, since an int cannot be null.
     */
    public void setDataType(int newGenericType) throws DesignSdkException;

    public void setDataType(String newDataTypeName) throws DesignSdkException;

}
