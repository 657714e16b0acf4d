package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.di.artifacts.schema.Field;

import java.io.Serializable;
import java.util.List;

/**
 * Cursor-style view of a group's fields. Several members act on the field at the current position,
 * set through setFieldPosition or setFieldPositionByName. Moving the cursor changes which field
 * later calls read or write.
 */
public interface FieldRep {

    /**
     * Display specifiers for getDisplayMode and setDisplayMode.
     */
    enum DisplayMode {
        DEFAULT,
        DOT,
        MIXED_HEX,
        HEX,
        RAW;
    }

    /**
     * Gets an interface giving a number of very useful properties not directly exposed by FieldRep.
     *
     * @return An instance of {@link DatatypeRep} giving details for the
     * datatype of a field.
     */
    DatatypeRep getDataType() throws DesignSdkException;

    /**
     * Gets the associated Field object from the model schema that describes
     * the field in full detail.
     *
     * @return The {@link Field} schema object.
     */
    Field schemaFieldDefinition() throws DesignSdkException;

    /**
     * Returns the field count
     *
     * @return This property returns total number of fields present in the current
     * nodes.
     *
     * This is a readonly property
     */
    int fieldCount() throws DesignSdkException;

    /**
     * Returns the fields for this field
     *
     * @return the field names
     * @throws DesignSdkException
     */
    List<String> fields() throws DesignSdkException;

    /**
     * Gets the position to fetch field values from within a
     * node.
     *
     * @return The position of this field within the parent group
     */
    int getFieldPosition() throws DesignSdkException;

    /**
     * Sets the position of the field within the list of fields for
     * the current group.
     *
     * @param position The position of this field within the parent group
     */
    void setFieldPosition(int position) throws DesignSdkException;

    /**
     * Gets the current field position, as a string instead of a number.
     *
     * @return The name of the field at the current position
     */
    String getFieldPositionByName() throws DesignSdkException;

    /**
     * Sets the current field position, as a string instead of a number.
     *
     * @param name The name of the field to move referencing
     */
    void setFieldPositionByName(String name) throws DesignSdkException;

    /**
     * Adds a new, default-named field before the current field.
     */
    void insertBefore() throws DesignSdkException;

    /**
     * Adds a new field with the specified name before the current field.
     *
     * @param fieldName The name to give the field
     */
    void insertBefore(String fieldName) throws DesignSdkException;

    /**
     * Add a new, default-named field after the current field.
     */
    void insertAfter() throws DesignSdkException;

    /**
     * Adds a new field with the specified name after the current field.
     *
     * @param fieldName The name to give the field
     */
    void insertAfter(String fieldName) throws DesignSdkException;

    /**
     * Delete the current field.
     */
    void delete() throws DesignSdkException;

    /**
     * Moves the current field to another position in the group
     * field collection.
     *
     * @param position The position to move the field to.
     */
    void move(int position) throws DesignSdkException;

    /**
     * clears the field
     */
    void clear() throws DesignSdkException;

    /**
     * Gets an indication of whether the field is a key field.
     *
     * @return true if the field is a key field, false if not
     */
    boolean isFieldActionKey() throws DesignSdkException;

    /**
     * Whether this field takes part in aggregation; see setAggregateFunction and the aggregate
     * parameter methods.
     */
    boolean isAggregating() throws DesignSdkException;

    /**
     * Turns aggregation for this field on or off.
     */
    void setAggregating(boolean aggregating) throws DesignSdkException;

    /**
     * Whether aggregation for this field applies to distinct values.
     */
    boolean isAggregateDistinct() throws DesignSdkException;

    /**
     * Sets whether aggregation uses distinct values only.
     */
    void setAggregateDistinct(boolean aggregateDistinct) throws DesignSdkException;

    /**
     * Sets whether the field is a key field.
     *
     * @param aFieldActionKey The new value for the "field action key" property
     */
    void setFieldActionKey(boolean aFieldActionKey) throws DesignSdkException;

    /**
     * Gets the user-visible caption for the field.
     *
     * @return A String describing what the field represents.
     */
    String getCaption() throws DesignSdkException;

    /**
     * Sets the user-visible caption for the field.
     *
     * @param newCaption The new value for this property.
     */
    void setCaption(String newCaption) throws DesignSdkException;

    /**
     * Gets the user-visible description for the field.
     *
     * @return The documented description of the field
     */
    String getDescription() throws DesignSdkException;

    /**
     * Sets the user-visible description for the field.
     *
     * @param newDescription The new value for this property.
     */
    void setDescription(String newDescription) throws DesignSdkException;

    /**
     * Gets the width of the field when displayed.
     *
     * @return The display width.
     */
    long getDisplayWidth() throws DesignSdkException;

    /**
     * Gets the default expression of the field.
     *
     * @return The default value (if set)
     */
    String getDefaultExpression() throws DesignSdkException;

    /**
     * Sets the default expression of the field.
     *
     * @param newDefault The default value (if set)
     */
    void setDefaultExpression(String newDefault) throws DesignSdkException;

    /**
     * Gets the definition of the field.
     */
    String getFieldDefinition() throws DesignSdkException;

    /**
     * Sets the definition of the field.
     */
    void setFieldDefinition(String newDefinition, boolean isCustom)
            throws DesignSdkException;

    /**
     * Gets the specifier for how to display and
     * edit the field.
     *
     * @return The DisplayMode value for the field.
     */
    DisplayMode getDisplayMode() throws DesignSdkException;

    /**
     * Sets the specifier for how to display and
     * edit the field.
     *
     * @param newMode The new value.
     */
    void setDisplayMode(DisplayMode newMode) throws DesignSdkException;

    /**
     * Gets the value for a field in the form of a text
     * representation of any data value.
     *
     * @return A text representation of the value
     */
    String displayValue() throws DesignSdkException;

    /**
     * Gets the value for a field as a Java object.
     *
     * @return The value for this field
     */
    Object getObjectValue() throws DesignSdkException;

    /**
     * Get the number of values for this field.
     *
     * @return the number of values
     */
    int getValueCount() throws DesignSdkException;

    /**
     * Get the index of the value that will be used by methods such as
     * <code>FieldRep.getObjectValue</code> or
     * <code>FieldRep.displayValue</code>
     *
     * @return the index
     */
    int getValueIndex() throws DesignSdkException;

    /**
     * Set the index of the value to be accessed
     *
     * @param valueIndex the index
     */
    void setValueIndex(int valueIndex) throws DesignSdkException;

    /**
     * Gets the edit picture for the field.
     */
    String getEditPicture() throws DesignSdkException;

    /**
     * Sets the edit picture for the field.
     */
    void setEditPicture(String value) throws DesignSdkException;

    /**
     * Gets the expression for the field.
     *
     * @return A term describing the field's value and conversion.
     */
    String getExpression() throws DesignSdkException;

    /**
     * Sets the expression for the field.
     *
     * @param newExpression A term describing the field's value and conversion.
     */
    void setExpression(String newExpression) throws DesignSdkException;

    /**
     * Gets the real expression for the field.
     *
     * @return A term describing the field's value and conversion.
     */
    String getRealExpression() throws DesignSdkException;

    /**
     * Adds a constraint/mapping expression to this field.
     */
    void addLink(String expression, boolean isCustom);

    /**
     * Deletes a particular link for this field.
     */
    void deleteLink(DataLink link);

    /**
     * Gets a list of <code>DataLink</code>s
     */
    List<DataLink> getLinks();

    /**
     * Names the aggregate applied to this field. The parameters that go with it are read by
     * position and written by name.
     */
    void setAggregateFunction(String aggregateFunction) throws DesignSdkException;

    /**
     * Returns the aggregate function name set through setAggregateFunction.
     */
    String getAggregateFunction() throws DesignSdkException;

    /**
     * Upper bound for the position argument of the two parameter getters below. Unlike the
     * function accessors, these declare no DesignSdkException.
     */
    int getAggregateParameterCount();

    /**
     * Position runs from zero up to getAggregateParameterCount() minus one.
     */
    String getAggregateParameterName(int position);

    /**
     * Value at the same position as getAggregateParameterName.
     */
    String getAggregateParameterValue(int position);

    /**
     * Writes a parameter by name, whereas reads go by position.
     */
    void setAggregateParameter(String name, String value);

    /**
     * Gets an indication of whether the field is locked.
     *
     * @return true if the field is locked, false if not
     */
    boolean isMapLocked() throws DesignSdkException;

    /**
     * Sets whether the field is locked.
     *
     * @param newLock The new value
     */
    void setMapLocked(boolean newLock) throws DesignSdkException;

    /**
     * Gets an indication of whether the field is required to
     * be mapped.
     *
     * @return true if the field must be populated, false if not
     */
    boolean isMapRequired() throws DesignSdkException;

    /**
     * Sets whether the field is required.
     *
     * @param newValue The new value
     */
    void setMapRequired(boolean newValue) throws DesignSdkException;

    /**
     * Gets the name of the field
     */
    String getName() throws DesignSdkException;

    /**
     * Get all the ancestral names.
     */
    String getPath();

    /**
     * Get fully resolved path, including namespace information
     *
     */
    String getFullPath();

    /**
     * Sets the name for a field.
     *
     * @param newName The new name.
     */
    void setName(String newName) throws DesignSdkException;

    /**
     * Get the currency identifier for this field
     *
     * @return The Currency identifier for this field
     */
    String getCurrency() throws DesignSdkException;

    /**
     * Set the currency identifier for this field
     *
     * @param currencyId The currency identifier for this field
     */
    void setCurrency(String currencyId) throws DesignSdkException;

    /**
     * Gets an indication of whether the field is required.
     *
     * @return true if required
     */
    boolean isRequired() throws DesignSdkException;

    /**
     * Sets whether the field is required.
     *
     * @param required The new value
     */
    void setRequired(boolean required) throws DesignSdkException;

    /**
     * Gets an indication of whether the value of the field is
     * calculated.
     *
     * @return true if the field is calculated, false if not
     */
    boolean isCalculated() throws DesignSdkException;

    /**
     * Set whether the value of the field is calculated.
     *
     * @param calculated The new value
     */
    void setCalculated(boolean calculated) throws DesignSdkException;

    /**
     * Gets an indication of whether the field is creatable.
     *
     * @return true if the field is creatable
     */
    boolean isCreatable() throws DesignSdkException;

    /**
     * Sets whether the field is creatable.
     *
     * @param creatable The new value
     */
    void setCreatable(boolean creatable) throws DesignSdkException;

    /**
     * Get the "custom" status of the object.
     *
     * @return true if the field is custom
     */
    boolean isCustom() throws DesignSdkException;

    /**
     * Sets the status read by isCustom.
     */
    void setCustom(boolean custom) throws DesignSdkException;

    /**
     * Get an indication of whether this field receives a value from a default
     * when a new node is instantiated.
     *
     * @return true if defaulted on create, false if not
     */
    boolean isDefaultedOnCreate() throws DesignSdkException;

    /**
     * Set an indication of whether this field receives a value from a default
     * when a new node is instantiated.
     *
     * @param defaultedOnCreate true if defaulted on create, false if not
     */
    void setDefaultedOnCreate(boolean defaultedOnCreate)
            throws DesignSdkException;

    /**
     * Gets whether the field is an external Id.
     *
     * @return true if this field is an external Id
     * @throws DesignSdkException
     */
    boolean isExternalId() throws DesignSdkException;

    /**
     * Marks or unmarks the field as an external Id
     * <p/>
     * This is a custom property specifying whether the field is an ExternalId or not
     *
     * @param externalId a <code>boolean</code> value that specifies whether the field is an ExternalId or not
     *
     * @see #isExternalId
     */
    void setExternalId(boolean externalId) throws DesignSdkException;


    /**
     * Gets an indication of whether the field can be used in a filter.
     *
     * @return true if the field is filterable.
     */
    boolean isFilterable() throws DesignSdkException;

    /**
     * Set the Filterable status of the field.
     */
    void setFilterable(boolean status) throws DesignSdkException;

    /**
     * Gets an indication of whether the field can be updated.
     *
     * @return true if the field is updatable.
     */
    boolean isUpdatable() throws DesignSdkException;

    /**
     * Sets the status read by isUpdatable.
     */
    void setUpdatable(boolean status) throws DesignSdkException;

    /**
     * Indicates whether to send the field as a literal in a query
     * rather than a value.
     */
    boolean isSqlLiteral() throws DesignSdkException;

    /**
     * Flags whether to send the field as a literal in a query
     * rather than a value.
     */
    void setSqlLiteral(boolean value) throws DesignSdkException;

    /**
     * Gets the type of the field.
     */
    FieldType getFieldType() throws DesignSdkException;

    /**
     * Sets the intermediate type read by getFieldType; FieldType.NONE stands for an unknown type.
     */
    void setFieldType(FieldType fieldType) throws DesignSdkException;

    /**
     * Gets the value of the field within a node.
     *
     * @return The value of the field.
     */
    String getValue() throws DesignSdkException;

    /**
     * If a field is part (or all) of a primary key, this method
     * provides the index into that key.
     *
     * @return The field's index in the key
     */
    int getPrimaryKeySequence() throws DesignSdkException;

    /**
     * Transfers wholesale the contents of one field to another
     *
     * @param from            The field object to copy the data from
     * @param includeMetadata If set to true means that the metadata will
     *                        be copied, NOT just the value.
     */
    void copy(FieldRep from, boolean includeMetadata) throws DesignSdkException;

    /**
     * Name of the group this field refers to, as plain text.
     */
    String getRecordReference() throws DesignSdkException;

    /**
     * The parameter names a group; it is taken as a String, not a GroupRep.
     */
    void setRecordReference(String referenceGroup) throws DesignSdkException;

    /**
     * Unlike most accessors here, the abstract flag and namespace declare no DesignSdkException.
     */
    boolean isAbstract();

    /**
     * Sets the flag read by isAbstract.
     */
    void setAbstract(boolean value);

    /**
     * Namespace of this field, part of what getFullPath includes beyond getPath.
     */
    String getNamespace();

    /**
     * Sets the namespace read by getNamespace.
     */
    void setNamespace(String ns);


    /**
     * Allowed values of the field, each paired with a description.
     */
    List<EnumerationInfo> getEnumerationInfo() throws DesignSdkException;

    /**
     * Replaces the enumeration values with the given list.
     */
    public void setEnumerationInfo(List<EnumerationInfo> enumList) throws DesignSdkException;

    /**
     * Get the minimum number of occurrences of this field
     *
     * @return the minimum number of occurrences
     */
    long getMinOccurs() throws DesignSdkException;

    /**
     * Set the minimum number of occurrences of this field
     *
     * @param minOccurs the minimum number of occurrences
     */
    void setMinOccurs(long minOccurs) throws DesignSdkException;

    /**
     * Get the maximum number of occurrences of this field
     *
     * @return the maximum number of occurrences
     */
    long getMaxOccurs() throws DesignSdkException;

    /**
     * Set the maximum number of occurrences of this field
     *
     * @param maxOccurs the maximum number of occurrences
     */
    void setMaxOccurs(long maxOccurs) throws DesignSdkException;

    /**
     * Gets the default value of the field.
     * @return the default value
     * @throws DesignSdkException
     */
    public String getDefaultValue() throws DesignSdkException;

    /**
     * Sets the default value of the field.
     * This is a custom property
     * @param value the default value
     * @throws DesignSdkException
     */
    public void setDefaultValue(String value) throws DesignSdkException;

    /**
     * An enumeration value of a field with its description.
     */
    public static class EnumerationInfo implements Serializable {
        /**
         * Plain mutable holder. Neither field is validated, so both may be null, and any holder
         * can change its contents after being handed over.
         */
        private String value;

        /**
         * Text that goes with the value; it may be null.
         */
        private String description;

        /**
         * Create an EnumerationInfo that can be associated with this
         * Field.
         *
         */
        public EnumerationInfo(String value, String desc) {
            // Both arguments are stored as given, with no null or empty check.
            this.value = value;
            this.description = desc;
        }

        /**
         * Returns the value as stored, possibly null.
         */
        public String getValue() {
            return value;
        }

        /**
         * Replaces the value with no check.
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns the description as stored, possibly null.
         */
        public String getDescription() {
            return description;
        }

        /**
         * Replaces the description with no check.
         */
        public void setDescription(String desc) {
            this.description = desc;
        }
    }


}
