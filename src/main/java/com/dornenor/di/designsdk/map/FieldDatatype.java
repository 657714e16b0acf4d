package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.io.Serializable;

/**
 * Java view of one field's datatype, identified only by the pair (ref, controlNumber). No property
 * is cached here; every getter and setter passes both numbers to a static native method. Each read
 * therefore reflects the native state at that moment, and each write takes effect there at once.
 * Serialization keeps only the two ints, so a deserialized copy addresses whatever the native side
 * holds for that pair.
 */
public class FieldDatatype implements DatatypeRep, Serializable {

    /**
     * Handle passed unchanged to every native call; it is never changed after construction.
     */
    private int ref;
    /**
     * Second half of the native handle; every native call receives it together with ref.
     */
    private int controlNumber;

    /**
     * Neither number is checked here; an unusable pair only shows up when a native accessor fails.
     */
    public FieldDatatype(int ref, int controlNumber) {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }

    /**
     * Gets datatype Alias to the object
     *
     * @return a java.lang.String value that contains the current name alias of the object
     *
     * @see #setAlias
     */
    public String getAlias() throws DesignSdkException {
        // Both getter and setter go to the native side, so an alias set here is visible to any
        // other wrapper built on the same pair.
        return nGetFieldDataTypeAlias(ref, controlNumber);
    }

    /**
     * Sets the datatype alias to the object
     *
     * @param alias a java.lang.String value that specifies the name to be assigned as the alias for
     * the datatype.
     *
     * @see #getAlias
     */
    public void setAlias(String alias) throws DesignSdkException {
        nSetFieldDataTypeAlias(ref, controlNumber, alias);
    }

    /**
     * Gets a property making it possible to customize any and all aspects of the alignment of a
     * field.
     *
     *
     * @return the alignment of the field.
     *
     *
     * @see #setAlign
     */
    public DatatypeProperties.AlignType getAlign() throws DesignSdkException {
        // The native side returns the alignment as a long bit value, and AlignType.valueOf maps it
        // back to a constant. setAlign sends getBitvalue(), so the enum's bit values must match
        // what the native side stores, or a round trip yields a different constant.
        return DatatypeProperties.AlignType.valueOf(nGetFieldDataAlign(ref, controlNumber));
    }

    /**
     * if value is true then the field is insert with sequence value.
     *
     * @return boolean.
     */
    public boolean isAutoIncrement() throws DesignSdkException {
        return nIsAutoIncrement(ref, controlNumber);
    }

    /**
     * Sets a property making it possible to customize any and all aspects of the alignment of a
     * field.
     *
     * @param alignment the alignment of the field.
     *
     * @see #getAlign
     */
    public void setAlign(DatatypeProperties.AlignType alignment) throws DesignSdkException {
        // A null alignment throws NullPointerException from getBitvalue() before anything reaches
        // the native side.
        nSetFieldDataAlign(ref, controlNumber, alignment.getBitvalue());
    }

    /**
     * Gets datatype isCurrency to the object
     *
     * @return boolean
     *
     *
     * @see #isDisplay()
     */
    public boolean isCurrency() throws DesignSdkException {
        // Read-only flag; this class has no setter for it.
        return nIsCurrency(ref, controlNumber);
    }

    /**
     * Read-only display flag; like isCurrency and isAutoIncrement, it has no setter here.
     */
    public boolean isDisplay() throws DesignSdkException {
        return nIsDisplay(ref, controlNumber);
    }

    /**
     * Gets datatype Aligned, signed Number
     *
     * @return boolean
     *
     *
     * @see #setSigned
     */
    public boolean isSigned() throws DesignSdkException {
        return nIsFieldDataSigned(ref, controlNumber);
    }

    /**
     * Sets the signed property
     *
     * @param signed a <code>boolean</code> value that specifies the signed to be assigned to the
     * node.
     *
     * @see #isSigned
     */
    public void setSigned(boolean signed) throws DesignSdkException {
        nSetFieldDataSigned(ref, controlNumber, signed);
    }

    /**
     * Gets datatype isMSBFirst attribute
     *
     * @return boolean
     *
     * @see #setMSBFirst
     */
    public boolean isMSBFirst() throws DesignSdkException {
        return nIsFieldDataMSBFirst(ref, controlNumber);
    }

    /**
     *
     * @see #isMSBFirst
     */
    public void setMSBFirst(boolean msbFirst) throws DesignSdkException {
        nSetFieldDataMSBFirst(ref, controlNumber, msbFirst);
    }

    /**
     * Gets datatype isVariableLength attribute
     *
     * @return boolean
     *
     * @see #setVariableLength
     */
    public boolean isVariableLength() throws DesignSdkException {
        return nIsFieldDataVariableLength(ref, controlNumber);
    }

    /**
     *
     * @param variableLength
     *
     * @see #isVariableLength
     */
    public void setVariableLength(boolean variableLength) throws DesignSdkException {
        nSetFieldDataVariableLength(ref, controlNumber, variableLength);
    }

    /**
     * Retrieves the AllowNulls property of the datatype.
     *
     * @return boolean
     *
     * This is a custom property which indicates whether field is null capable or not.
     */
    public boolean isAllowNulls() throws DesignSdkException {
        return nIsFieldDataAllowNulls(ref, controlNumber);
    }

    /**
     * Sets the AllowNulls property of the datatype.
     *
     * This is a custom property which specifies whether the field is null capable or not.
     */
    public void setAllowNulls(boolean allowNulls) throws DesignSdkException {
        nSetFieldDataAllowNulls(ref, controlNumber, allowNulls);
    }

    /**
     * Retrieves the current number of decimal places for number value
     *
     * @return int value that contains the current decimal places for number value
     *
     * This is a custom property which Retrieves the current number of decimal places for number
     * value
     */
    public int getDecimalPlaces() throws DesignSdkException {
        // Decimal places and scale cross the native boundary as int, while length and precision
        // use long. Keep the Java types in step with the native signatures.
        return nGetFieldDataDecimalPlaces(ref, controlNumber);
    }

    /**
     * Sets the current number of decimal places for number value
     *
     * This is a custom property which specifies the current number of decimal places for number
     * value
     */
    public void setDecimalPlaces(int places) throws DesignSdkException {
        // The value is passed as given; no range check happens on the Java side.
        nSetFieldDataDecimalPlaces(ref, controlNumber, places);
    }

    /**
     * Retrieves the decimal separator to use for value
     *
     * @return java.lang.String value that specifies the decimal separator to use for values
     *
     * This is a custom property which specifies the decimal separator to use for values
     */
    public String getDecimalSeparator() throws DesignSdkException {
        return nGetFieldDataDecimalSeparator(ref, controlNumber);
    }

    /**
     * Sets the decimal separator to use for values
     *
     * This is a custom property which sets the decimal separator to use for values
     */
    public void setDecimalSeparator(String sep) throws DesignSdkException {
        // Separators and pad character are passed as Strings with no length check, so validating
        // single-character input is left to the native side.
        nSetFieldDataDecimalSeparator(ref, controlNumber, sep);
    }

    /**
     * Retrieves the thousand separator to use for value
     *
     * @return java.lang.String value that specifies the thousand separator to use for values
     *
     * This is a custom property which specifies the thousand separator to use for values
     */
    public String getThousandSeparator() throws DesignSdkException {
        return nGetFieldDataThousandSeparator(ref, controlNumber);
    }

    /**
     * Sets the thousand separator to use for values
     *
     * This is a custom property which sets the thousand separator to use for values
     */
    public void setThousandSeparator(String sep) throws DesignSdkException {
        nSetFieldDataThousandSeparator(ref, controlNumber, sep);
    }

    /**
     * Retrieves the datatype specific column definition value
     *
     * @return java.lang.String value that contains datatype specific column definition
     *
     * This is a custom property which specifies datatype specific column definition
     */
    public String getDefinition() throws DesignSdkException {
        return nGetFieldDataDefinition(ref, controlNumber);
    }

    /**
     * Sets the datatype specific column definition value
     *
     * This is a custom property which sets the datatype specific column definition value
     */
    public void setDefinition(String definition) throws DesignSdkException {
        nSetFieldDataDefinition(ref, controlNumber, definition);
    }

    /**
     * Retrieves the value for Generic datatype
     *
     * @return Generic datatype definition
     *
     * This is a custom property which specifies Generic datatype definition
     */
    public int getGenericType() throws DesignSdkException {
        // Type code 11 is always reported as generic type 11
        if (getTypeCode() == 11){
            // For type code 11 the generic type lookup is skipped and 11 is returned as is,
            // whatever nGetGenericType would report.
            return 11;
        } else {
            return nGetGenericType(ref, controlNumber);
        }
    }

    /**
     * Retrieves the name of the Generic datatype
     *
     * @return Generic datatype name
     *
     * This is a custom property which specifies Generic datatype name
     */
    public String getGenericTypeName() throws DesignSdkException {
        return nGetGenericTypeName(ref, controlNumber);
    }

    /**
     * Retrieves the value for field length
     *
     * @return value of field length
     *
     * This is a custom property which specifies field length
     */
    public long getLength() throws DesignSdkException {
        // Length is a long on both sides of the native call. Narrowing it to int in a caller can
        // overflow for large lengths.
        return nGetFieldDataLength(ref, controlNumber);
    }

    /**
     * Sets the value for field length
     *
     * This is a custom property which set field length
     */
    public void setLength(long length) throws DesignSdkException {
        // No Java-side check for negative or zero lengths; the native call receives the long
        // unchanged.
        nSetFieldDataLength(ref, controlNumber, length);
    }

    /**
     * Retrieves the value for field precision
     *
     * @return value of field precision
     *
     * This is a custom property which specifies field precision
     */
    public long getPrecision() throws DesignSdkException {
        return nGetFieldDataPrecision(ref, controlNumber);
    }

    /**
     * Sets the value for field precision
     *
     * This is a custom property which set field precision
     */
    public void setPrecision(long precision) throws DesignSdkException {
        // Precision travels as long, like length, even though scale is an int.
        nSetFieldDataPrecision(ref, controlNumber, precision);
    }

    /**
     * Retrieves the scale attribute for field of type decimal
     *
     * @return the scale of the field
     *
     * This is a custom property which retrieves the scale attribute for field of type decimal
     */
    public int getScale() throws DesignSdkException {
        return nGetFieldDataScale(ref, controlNumber);
    }

    /**
     * Sets the scale attribute for field of type decimal
     *
     * This is a custom property which sets the scale attribute for field of type decimal
     */
    public void setScale(int scale) throws DesignSdkException {
        nSetFieldDataScale(ref, controlNumber, scale);
    }

    /**
     * Gets the NegType
     *
     * @return negtype
     *
     *
     */
    public DatatypeProperties.NegType getNegType() throws DesignSdkException {
        // Same long bit-value mapping as getAlign; setNegType must send the matching
        // getBitvalue().
        return DatatypeProperties.NegType.valueOf(nGetFieldDataNegType(ref, controlNumber));
    }

    /**
     * Sets the NegType property of the datatype.
     *
     * @param negType the new NegType
     */
    public void setNegType(DatatypeProperties.NegType negType) throws DesignSdkException {
        // A null negType throws NullPointerException before the native call.
        nSetFieldDataNegType(ref, controlNumber, negType.getBitvalue());
    }

    /**
     * Retrieves the pad character for literal fields
     *
     * @return java.lang.String value that specifies the pad character for literal fields
     *
     * This is a custom property which specifies the pad character to use for literal fields
     */
    public String getPadChar() throws DesignSdkException {
        return nGetFieldDataPadChar(ref, controlNumber);
    }

    /**
     * Sets the pad character for literal fields
     *
     * This is a custom property which specifies the pad character to use for literal fields
     */
    public void setPadChar(String padChar) throws DesignSdkException {
        nSetFieldDataPadChar(ref, controlNumber, padChar);
    }

    /**
     * Retrieves the picture of the field
     *
     * @return java.lang.String value that specifies the picture of the field
     *
     * This is a custom property which specifies the picture of the field
     */
    public String getPicture() throws DesignSdkException {
        return nGetFieldDataPicture(ref, controlNumber);
    }

    /**
     * Sets the picture of the field
     *
     * This is a custom property which specifies the picture of the field
     */
    public void setPicture(String picture) throws DesignSdkException {
        nSetFieldDataPicture(ref, controlNumber, picture);
    }

    /**
     * Retrieves the sign position attribute
     *
     * @return the sign position attribute
     *
     * This is a custom property which specifies the sign position attribute
     */
    public DatatypeProperties.SignPosition getSignPosition() throws DesignSdkException {
        // Sign position is read as a long bit value and mapped back through SignPosition.valueOf.
        return DatatypeProperties.SignPosition.valueOf(nGetFieldDataSignPosition(ref, controlNumber));
    }

    /**
     * Sets the sign position attribute
     *
     * This is a custom property which specifies the SignPosition value
     */
    public void setSignPosition(DatatypeProperties.SignPosition signPos) throws DesignSdkException {
        // A null signPos throws NullPointerException before the native call.
        nSetFieldDataSignPosition(ref, controlNumber, signPos.getBitvalue());
    }

    /**
     * Retrieves the SignStyle attribute
     *
     * @return SignStyle attribute
     *
     * This is a custom property which retrieves SignStyle attribute
     */
    public DatatypeProperties.SignStyle getSignStyle() throws DesignSdkException {
        // Sign style uses the same bit-value round trip as the other enum-backed properties.
        return DatatypeProperties.SignStyle.valueOf(nGetFieldDataSignStyle(ref, controlNumber));
    }

    /**
     * Sets the SignStyle attribute
     *
     * This is a custom property which sets the SignStyle attribute
     */
    public void setSignStyle(DatatypeProperties.SignStyle style) throws DesignSdkException {
        // A null style throws NullPointerException before the native call.
        nSetFieldDataSignStyle(ref, controlNumber, style.getBitvalue());
    }

    /**
     * Retrieves the type code of the datatype.
     *
     *
     * @return the datatype type code
     */
    public int getTypeCode() throws DesignSdkException {
        // This is the same code getGenericType compares against 11.
        return nGetFieldDataType(ref, controlNumber);
    }

    /**
     * Sets the type code of the datatype.
     */
    public void setDataType(int datatypeCode) throws DesignSdkException {
        // Numeric overload. setDataType(String) sets the type by name through a separate native
        // call; both change the same field's type.
        nSetFieldDataType(ref, controlNumber, datatypeCode);
    }


    /**
     * Retrieves the Type enum value name for the datatype.
     *
     * @return String name of the datatype.
     *
     * @throws DesignSdkException
     */
    @Override
    public String getTypeName() throws DesignSdkException {
        // Name form of the type code; it comes from a separate native call rather than being
        // derived from getTypeCode().
        return nGetFieldDataTypeName(ref, controlNumber);
    }

    /**
     * Sets the Type enum value for the datatype.
     *
     * @param typeName - The datatype type name
     *
     * @throws DesignSdkException
     *
     */
    @Override
    public void setDataType(String typeName) throws DesignSdkException {
        // Type selected by name rather than by code; the name is passed as given with no Java-side
        // check.
        nSetFieldDataTypeName(ref, controlNumber, typeName);
    }


    /**
     * All native entry points are static and take the (ref, controlNumber) pair. Native failures
     * surface as DesignSdkException.
     */
    private static native String nGetFieldDataTypeName(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataTypeName(int ref, int controlNumber, String typeName) throws DesignSdkException;

    private static native String nGetFieldDataTypeAlias(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataTypeAlias(int ref, int controlNumber, String alias) throws DesignSdkException;

    private static native int nGetFieldDataType(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataType(int ref, int controlNumber, int typeCode) throws DesignSdkException;

    private static native long nGetFieldDataLength(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataLength(int ref, int controlNumber, long length) throws DesignSdkException;

    private static native boolean nIsAutoIncrement(int ref, int controlNumber) throws DesignSdkException;

    private static native boolean nIsCurrency(int ref, int controlNumber) throws DesignSdkException;

    private static native boolean nIsDisplay(int ref, int controlNumber) throws DesignSdkException;

    private static native int nGetGenericType(int ref, int controlNumber) throws DesignSdkException;

    private static native String nGetGenericTypeName(int ref, int controlNumber) throws DesignSdkException;

    private static native boolean nIsFieldDataSigned(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataSigned(int ref, int controlNumber, boolean signed) throws DesignSdkException;

    private static native boolean nIsFieldDataMSBFirst(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataMSBFirst(int ref, int controlNumber, boolean msbFirst) throws DesignSdkException;

    private static native boolean nIsFieldDataVariableLength(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataVariableLength(int ref, int controlNumber, boolean variableLength) throws DesignSdkException;

    private static native boolean nIsFieldDataAllowNulls(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataAllowNulls(int ref, int controlNumber, boolean allowNulls) throws DesignSdkException;

    /**
     * Enum-backed properties (align, neg type, sign position, sign style) travel as long bit
     * values, unlike the plain int properties.
     */
    private static native long nGetFieldDataAlign(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataAlign(int ref, int controlNumber, long alignType) throws DesignSdkException;

    private static native int nGetFieldDataDecimalPlaces(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataDecimalPlaces(int ref, int controlNumber, int places) throws DesignSdkException;

    private static native long nGetFieldDataPrecision(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataPrecision(int ref, int controlNumber, long precision) throws DesignSdkException;

    private static native int nGetFieldDataScale(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataScale(int ref, int controlNumber, int scale) throws DesignSdkException;

    private static native long nGetFieldDataNegType(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataNegType(int ref, int controlNumber, long negType) throws DesignSdkException;

    private static native long nGetFieldDataSignPosition(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataSignPosition(int ref, int controlNumber, long signPos) throws DesignSdkException;

    private static native long nGetFieldDataSignStyle(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataSignStyle(int ref, int controlNumber, long signStyle) throws DesignSdkException;

    private static native String nGetFieldDataDecimalSeparator(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataDecimalSeparator(int ref, int controlNumber, String sep) throws DesignSdkException;

    private static native String nGetFieldDataThousandSeparator(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataThousandSeparator(int ref, int controlNumber, String sep) throws DesignSdkException;

    private static native String nGetFieldDataDefinition(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataDefinition(int ref, int controlNumber, String definition) throws DesignSdkException;

    private static native String nGetFieldDataPadChar(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataPadChar(int ref, int controlNumber, String padChar) throws DesignSdkException;

    private static native String nGetFieldDataPicture(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetFieldDataPicture(int ref, int controlNumber, String picture) throws DesignSdkException;
}
