/*
 * Wraps a natively held field collection behind the FieldRep interface, using the ref and
 * controlNumber pair each object carries as the handle passed to static native methods. Nearly
 * every public method is a one-line forwarder to one of those natives. The native side keeps a
 * current field position, and most getters and setters act on whichever field that cursor points
 * at, so callers select a field with setFieldPosition or setFieldPositionByName before reading or
 * writing it. fields() shows the pattern: it walks the cursor over every position and then puts it
 * back. Two nested subclasses supply the schema-specific members: V10Fields forwards record
 * reference, occurrence bounds, enumerations, default value and value index to native calls, while
 * V9Fields maps record reference onto the name and returns fixed values or throws for the rest.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.di.artifacts.schema.Field;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for fields in schemas, record types, elements, & attributes.
 */
abstract class Fields implements FieldRep, Serializable
{
    /**
     * Handle pair naming the native object. It is passed unchanged as the first two arguments of
     * every native call, and it is protected so the nested subclasses can forward it too.
     */
    protected int ref, controlNumber;
    /**
     * Null until the first getDataType call, then reused for the life of this object.
     */
    private FieldDatatype datatype;

    /**
     * Only stores the handle pair and makes no native call, so an invalid pair shows up on the
     * first method that uses it.
     */
    Fields(int ref, int controlNumber)
    {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }

    public DatatypeRep getDataType()
    {
        // Built with the same handle pair, so the datatype wrapper addresses the same native
        // object as this one.
        if (datatype == null)
            datatype = new FieldDatatype(ref, controlNumber);

        return datatype;
    }

    /**
     * Always returns null here; this class builds no Field definition object.
     */
    public Field schemaFieldDefinition()
    {
        return null;
    }

    /**
     * Asked of the native side on every call rather than cached, so it reflects inserts and
     * deletes made through this object.
     */
    public int fieldCount() throws DesignSdkException
    {
        return nFieldCount(ref, controlNumber);
    }

    public List<String> fields() throws DesignSdkException
    {
        // The cursor is saved first because the loop moves it. Without restoring it, a caller's
        // later property calls would act on the last field visited instead of the one they had
        // selected.
        int savepos = getFieldPosition();

        List<String> ret = new ArrayList<String>();
        // fieldCount() is read again on every pass, costing one native call per iteration.
        // Example: with three fields the cursor visits 0, 1 and 2, and the list holds three names
        // in position order; with none the loop is skipped and an empty list is returned.
        for (int i = 0; i < fieldCount(); i++)
        {
            // getName reads whatever field the cursor points to, which is why the position must be
            // set before it.
            setFieldPosition(i);
            ret.add(getName());
        }

        // Reached only if no call in the loop threw; an exception leaves the cursor at the field
        // where the loop stopped.
        setFieldPosition(savepos);
        return ret;
    }

    public int getFieldPosition() throws DesignSdkException
    {
        return nGetFieldPos(ref, controlNumber);
    }

    /**
     * Changes which field later property calls affect; fields() and delete() both depend on this
     * shared native state.
     */
    public void setFieldPosition(int pos) throws DesignSdkException
    {
        nSetFieldPos(ref, controlNumber, pos);
    }

    public String getFieldPositionByName() throws DesignSdkException
    {
        return nGetFieldPosByName(ref, controlNumber);
    }

    /**
     * Selects the field by name instead of by index; what an unknown name does is left to the
     * native call.
     */
    public void setFieldPositionByName(String name) throws DesignSdkException
    {
        nSetFieldPosByName(ref, controlNumber, name);
    }

    public void insertBefore() throws DesignSdkException
    {
        // Passes a null definition to the native insert, whereas the overload below passes the
        // caller's string.
        nInsertFieldBefore(ref, controlNumber, null);
    }

    public void insertBefore(String definition) throws DesignSdkException
    {
        nInsertFieldBefore(ref, controlNumber, definition);
    }

    public void insertAfter() throws DesignSdkException
    {
        nInsertFieldAfter(ref, controlNumber, null);
    }

    public void insertAfter(String definition) throws DesignSdkException
    {
        nInsertFieldAfter(ref, controlNumber, definition);
    }

    public void delete() throws DesignSdkException
    {
        // Deletion targets the field under the cursor: its position is read first and handed to
        // the native delete.
        nDeleteField(ref, controlNumber, getFieldPosition());
    }

    public void move(int newPosition) throws DesignSdkException
    {
        // Only the destination is passed, so the field being moved is chosen on the native side
        // from its own state.
        nMoveField(ref, controlNumber, newPosition);
    }

    public void clear() throws DesignSdkException
    {
        // No position is passed, unlike delete.
        nClearFields(ref, controlNumber);
    }

    public boolean isFieldActionKey() throws DesignSdkException
    {
        return nIsFieldActionKey(ref, controlNumber);
    }

    public void setFieldActionKey(boolean tf) throws DesignSdkException
    {
        nSetFieldActionKey(ref, controlNumber, tf);
    }

    public String getCaption() throws DesignSdkException
    {
        return nGetFieldCaption(ref, controlNumber);
    }

    public void setCaption(String caption) throws DesignSdkException
    {
        nSetFieldCaption(ref, controlNumber, caption);
    }

    public String getDescription() throws DesignSdkException
    {
        return nGetFieldDescription(ref, controlNumber);
    }

    public void setDescription(String description) throws DesignSdkException
    {
        nSetFieldDescription(ref, controlNumber, description);
    }

    public long getDisplayWidth() throws DesignSdkException
    {
        return nGetFieldDisplayWidth(ref, controlNumber);
    }

    public String getDefaultExpression() throws DesignSdkException
    {
        return nGetFieldDefaultExpression(ref, controlNumber);
    }

    public void setDefaultExpression(String expression) throws DesignSdkException
    {
        nSetFieldDefaultExpression(ref, controlNumber, expression);
    }

    public String getFieldDefinition() throws DesignSdkException
    {
        return nGetFieldDefinition(ref, controlNumber);
    }

    public void setFieldDefinition(String definition, boolean defineName) throws DesignSdkException
    {
        nSetFieldDefinition(ref, controlNumber, definition, defineName);
    }

    public DisplayMode getDisplayMode() throws DesignSdkException
    {
        // The native int is used as an ordinal into DisplayMode.values(), so 0 gives the first
        // constant. A value outside 0 to length minus 1 makes the array access throw
        // ArrayIndexOutOfBoundsException.
        return DisplayMode.values()[nGetFieldDisplayMode(ref, controlNumber)];
    }

    public void setDisplayMode(DisplayMode mode) throws DesignSdkException
    {
      // Linear search for the ordinal of mode, the inverse of getDisplayMode: for the third
      // constant the loop stops at value 2. If no constant matches, as with a null mode, value
      // ends at values().length and that number is sent.
      int value = 0;
      while (value < DisplayMode.values().length && mode != DisplayMode.values()[value])
        value++;
      nSetFieldDisplayMode(ref, controlNumber, value);
    }

    public String displayValue() throws DesignSdkException
    {
        return nGetFieldDisplayValue(ref, controlNumber);
    }

    /**
     * A native instance method, unlike the static helpers below, so the native code receives this
     * object itself rather than only its handle pair.
     */
    native public Object getObjectValue() throws DesignSdkException;

    public String getEditPicture() throws DesignSdkException
    {
        return nGetFieldPicture(ref, controlNumber);
    }

    public void setEditPicture(String picture) throws DesignSdkException
    {
        nSetFieldPicture(ref, controlNumber, picture);
    }

    public String getExpression() throws DesignSdkException
    {
        return nGetFieldExpression(ref, controlNumber);
    }

    public void setExpression(String expression) throws DesignSdkException
    {
        nSetFieldExpression(ref, controlNumber, expression);
    }

    public String getRealExpression() throws DesignSdkException
    {
        // Uses a different native getter from getExpression, so the two can return different text
        // for the same field.
        return nGetRealFieldExpression(ref, controlNumber);
    }

    public boolean isAggregating() throws DesignSdkException
    {
        return nIsFieldAggregating(ref, controlNumber);
    }

    public void setAggregating(boolean aggregating) throws DesignSdkException
    {
        nSetFieldAggregating(ref, controlNumber, aggregating);
    }

    public boolean isAggregateDistinct() throws DesignSdkException
    {
        return nIsFieldAggregationDistinct(ref, controlNumber);
    }

    public void setAggregateDistinct(boolean distinct) throws DesignSdkException
    {
        nSetFieldAggregationDistinct(ref, controlNumber, distinct);
    }

    public String getAggregateFunction() throws DesignSdkException
    {
        return nGetFieldAggregationExpression(ref, controlNumber);
    }

    public void setAggregateFunction(String function) throws DesignSdkException
    {
        nSetFieldAggregationExpression(ref, controlNumber, function);
    }

    public int getAggregateParameterCount()
    {
        // Parameters come back from native code as one flat list of alternating names and values,
        // so the count is half its size, and integer division drops an odd trailing entry.
        // Example: [a, 1, b, 2] gives 2.
        List<String> parms = new ArrayList<String>();
        nGetFieldAggregationParameters(ref, controlNumber, parms);
        return parms.size() / 2;
    }

    public String getAggregateParameterName(int idx)
    {
        // Fetches the list again on each call rather than caching it. Index idx maps to name slot
        // idx*2, so for [a, 1, b, 2] idx 1 returns b, and idx 2 throws because the check uses the
        // pair count.
        List<String> parms = new ArrayList<String>();
        nGetFieldAggregationParameters(ref, controlNumber, parms);
        if (idx < 0 || idx >= parms.size() / 2)
            throw new IndexOutOfBoundsException("Invalid parameter index");
        return parms.get(idx * 2);
    }

    public String getAggregateParameterValue(int idx)
    {
        // Same pair layout, but the value sits at slot idx*2+1: for [a, 1, b, 2], idx 0 returns 1.
        List<String> parms = new ArrayList<String>();
        nGetFieldAggregationParameters(ref, controlNumber, parms);
        if (idx < 0 || idx >= parms.size() / 2)
            throw new IndexOutOfBoundsException("Invalid parameter index");
        return parms.get(idx * 2 + 1);
    }

    public void setAggregateParameter(String name, String value)
    {
        // Only changes an existing parameter; a name not already present throws
        // IndexOutOfBoundsException rather than being added.
        List<String> parms = new ArrayList<String>();
        nGetFieldAggregationParameters(ref, controlNumber, parms);

        // Steps by two so only name slots are compared; if a name appears twice, the first match
        // wins.
        for (int i = 0; i < parms.size(); i += 2)
        {
            if (parms.get(i).equals(name))
            {
                parms.set(i + 1, value);
                // The whole list is written back with the one value replaced, so every other pair
                // is resent unchanged.
                nSetFieldAggregationParameters(ref, controlNumber, parms);
                return;
            }
        }

        throw new IndexOutOfBoundsException("Invalid parameter name");
    }

    public boolean isMapLocked() throws DesignSdkException
    {
        return nIsMapLocked(ref, controlNumber);
    }

    public void setMapLocked(boolean locked) throws DesignSdkException
    {
        nSetMapLocked(ref, controlNumber, locked);
    }

    public boolean isMapRequired() throws DesignSdkException
    {
        // True if either the required flag or the map-required flag is set; isRequired below
        // computes the same OR.
        return nIsRequired(ref, controlNumber) || nIsMapRequired(ref, controlNumber);
    }

    public void setMapRequired(boolean required) throws DesignSdkException
    {
        // Writes both flags to the same value so that the two getters, which OR them, read the new
        // state back. Setting only one flag would leave the getters returning true while the other
        // flag was still set.
        nSetMapRequired(ref, controlNumber, required);
        nSetRequired(ref, controlNumber, required);
    }

    public String getName() throws DesignSdkException
    {
        return nGetFieldName(ref, controlNumber);
    }

    public void setName(String name) throws DesignSdkException
    {
        nSetFieldName(ref, controlNumber, name);
    }

    public String getCurrency() throws DesignSdkException
    {
        return nGetFieldCurrency(ref, controlNumber);
    }

    public void setCurrency(String currency) throws DesignSdkException
    {
        nSetFieldCurrency(ref, controlNumber, currency);
    }

    public boolean isRequired() throws DesignSdkException
    {
        return nIsRequired(ref, controlNumber) || nIsMapRequired(ref, controlNumber);
    }

    public void setRequired(boolean required) throws DesignSdkException
    {
        // The same two writes as setMapRequired, in the opposite order.
        nSetRequired(ref, controlNumber, required);
        nSetMapRequired(ref, controlNumber, required);
    }

    public boolean isCalculated() throws DesignSdkException
    {
        return nIsCalculated(ref, controlNumber);
    }

    public void setCalculated(boolean calculated) throws DesignSdkException
    {
        nSetCalculated(ref, controlNumber, calculated);
    }

    public boolean isCreatable() throws DesignSdkException
    {
        return nIsCreatable(ref, controlNumber);
    }

    public void setCreatable(boolean creatable) throws DesignSdkException
    {
        nSetCreatable(ref, controlNumber, creatable);
    }

    public boolean isCustom() throws DesignSdkException
    {
        return nIsCustom(ref, controlNumber);
    }

    public void setCustom(boolean custom) throws DesignSdkException
    {
        nSetCustom(ref, controlNumber, custom);
    }

    public boolean isDefaultedOnCreate() throws DesignSdkException
    {
        return nIsDefaultedOnCreate(ref, controlNumber);
    }

    public void setDefaultedOnCreate(boolean defaultedOnCreate) throws DesignSdkException
    {
        nSetDefaultedOnCreate(ref, controlNumber, defaultedOnCreate);
    }

    public boolean isExternalId() throws DesignSdkException
    {
        return nIsExternalId(ref, controlNumber);
    }

    public void setExternalId(boolean externalId) throws DesignSdkException
    {
        nSetExternalId(ref, controlNumber, externalId);
    }

    public boolean isFilterable() throws DesignSdkException
    {
        return nIsFilterable(ref, controlNumber);
    }

    public void setFilterable(boolean filterable) throws DesignSdkException
    {
        nSetFilterable(ref, controlNumber, filterable);
    }

    public boolean isUpdatable() throws DesignSdkException
    {
        return nIsUpdatable(ref, controlNumber);
    }

    public void setUpdatable(boolean updateable) throws DesignSdkException
    {
        nSetUpdatable(ref, controlNumber, updateable);
    }

    public boolean isSqlLiteral() throws DesignSdkException
    {
        return nIsSqlLiteral(ref, controlNumber);
    }

    public void setSqlLiteral(boolean sqlLiteral) throws DesignSdkException
    {
        nSetSqlLiteral(ref, controlNumber, sqlLiteral);
    }

    public FieldType getFieldType() throws DesignSdkException
    {
        // FieldType.valueOf(int) turns the native int code into a constant, and setFieldType sends
        // the constant's getIntVal(), so the two methods convert in opposite directions.
        return FieldType.valueOf(nGetFieldType(ref, controlNumber));
    }

    public void setFieldType(FieldType fieldType) throws DesignSdkException
    {
        nSetFieldType(ref, controlNumber, fieldType.getIntVal());
    }

    public String getValue() throws DesignSdkException
    {
        return nGetFieldValue(ref, controlNumber);
    }

    public int getPrimaryKeySequence() throws DesignSdkException
    {
        return nGetFieldPrimaryKeySequence(ref, controlNumber);
    }

    public void copy(FieldRep source, boolean copyName) throws DesignSdkException
    {
        // Copies through the definition string: the source's definition is read and applied to
        // this object's current field, with copyName passed as the defineName argument.
        setFieldDefinition(source.getFieldDefinition(), copyName);
    }

    @Override
    public List<DataLink> getLinks()
    {
        List<DataLink> ret = new ArrayList<DataLink>();
        // The native side appends DataLink objects into the list it is given. A fresh list is made
        // on each call, so the caller owns the result.
        nGetLinks(ref, controlNumber, ret);
        return ret;
    }

    @Override
    public void addLink(String source, boolean uiGenerated)
    {
        nAddLink(ref, controlNumber, source, uiGenerated);
    }
    
    @Override
    public void deleteLink(DataLink link)
    {
      // A link is identified to the native side only by its source path; no other state of the
      // DataLink is passed.
      nDeleteLink(ref, controlNumber, link.getSourcePath());
    }

    @Override
    public String getPath()
    {
        return nGetPath(ref, controlNumber);
    }

    @Override
    public String getFullPath()
    {
        return nGetFullPath(ref, controlNumber);
    }

    /**
     * Each native helper below is static and takes the same ref and controlNumber pair, so the
     * Java object holds no per-field state beyond that handle and the cached datatype.
     */
    private native static void nGetLinks(int ref, int controlNumber, List<DataLink> links);

    private native static void nAddLink(int ref, int controlNumber, String source, boolean uiGenerated);
    
    private native static void nDeleteLink(int ref, int controlNumber, String sourcePath);

    private native static String nGetPath(int ref, int controlNumber);

    private native static String nGetFullPath(int ref, int controlNumber);

    private native static int nFieldCount(int ref, int controlNumber) throws DesignSdkException;

    private native static int nMaxFieldCount(int ref, int controlNumber) throws DesignSdkException;

    private native static int nGetFieldPos(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldPos(int ref, int controlNumber, int pos) throws DesignSdkException;

    private native static String nGetFieldPosByName(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldPosByName(int ref, int controlNumber, String name) throws DesignSdkException;

    private native static String nGetFieldName(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldName(int ref, int controlNumber, String name) throws DesignSdkException;

    private native static String nGetFieldDescription(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldDescription(int ref, int controlNumber, String description)
            throws DesignSdkException;

    private native static String nGetFieldValue(int ref, int controlNumber) throws DesignSdkException;

    private native static String nGetFieldDisplayValue(int ref, int controlNumber) throws DesignSdkException;

    private native static int nGetFieldDisplayMode(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldDisplayMode(int ref, int controlNumber, int displayMode) throws DesignSdkException;

    private native static String nGetFieldDefaultExpression(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldDefaultExpression(int ref, int controlNumber, String expression)
            throws DesignSdkException;

    private native static String nGetFieldExpression(int ref, int controlNumber) throws DesignSdkException;

    private native static String nGetRealFieldExpression(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldExpression(int ref, int controlNumber, String expression)
            throws DesignSdkException;

    private native static boolean nIsFieldActionKey(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldActionKey(int ref, int controlNumber, boolean actionKey)
            throws DesignSdkException;

    private native static String nGetFieldCaption(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldCaption(int ref, int controlNumber, String caption) throws DesignSdkException;

    private native static String nGetFieldCurrency(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldCurrency(int ref, int controlNumber, String currency) throws DesignSdkException;

    private native static String nGetFieldDefinition(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldDefinition(int ref, int controlNumber, String definition, boolean defineName)
            throws DesignSdkException;

    private native static String nGetFieldPicture(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldPicture(int ref, int controlNumber, String picture) throws DesignSdkException;

    private native static long nGetFieldDisplayWidth(int ref, int controlNumber) throws DesignSdkException;

    private native static int nGetFieldType(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldType(int ref, int controlNumber, int type) throws DesignSdkException;

    private native static int nGetFieldPrimaryKeySequence(int ref, int controlNumber) throws DesignSdkException;

    private native static boolean nIsFieldAggregating(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldAggregating(int ref, int controlNumber, boolean aggregating) throws DesignSdkException;

    private native static boolean nIsFieldAggregationDistinct(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldAggregationDistinct(int ref, int controlNumber, boolean distinct) throws DesignSdkException;

    private native static String nGetFieldAggregationExpression(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFieldAggregationExpression(int ref, int controlNumber, String function) throws DesignSdkException;

    /**
     * Fills the supplied list with alternating name and value entries; the aggregate parameter
     * methods above rely on that pair layout.
     */
    private native static void nGetFieldAggregationParameters(int ref, int controlNumber, List<String> parms);

    /**
     * Takes the same flat name and value layout back, as rebuilt by setAggregateParameter.
     */
    private native static void nSetFieldAggregationParameters(int ref, int controlNumber, List<String> parms);

    private native static boolean nIsMapLocked(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetMapLocked(int ref, int controlNumber, boolean locked) throws DesignSdkException;

    private native static boolean nIsMapRequired(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetMapRequired(int ref, int controlNumber, boolean required) throws DesignSdkException;

    private native static boolean nIsRequired(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetRequired(int ref, int controlNumber, boolean required) throws DesignSdkException;

    private native static boolean nIsCalculated(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetCalculated(int ref, int controlNumber, boolean calculated) throws DesignSdkException;

    private native static boolean nIsCreatable(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetCreatable(int ref, int controlNumber, boolean creatable) throws DesignSdkException;

    private native static boolean nIsCustom(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetCustom(int ref, int controlNumber, boolean custom) throws DesignSdkException;

    private native static boolean nIsDefaultedOnCreate(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetDefaultedOnCreate(int ref, int controlNumber, boolean defaultedOnCreate)
            throws DesignSdkException;

    private native static boolean nIsExternalId(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetExternalId(int ref, int controlNumber, boolean externalId) throws DesignSdkException;

    private native static boolean nIsFilterable(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetFilterable(int ref, int controlNumber, boolean filterable) throws DesignSdkException;

    private native static boolean nIsUpdatable(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetUpdatable(int ref, int controlNumber, boolean updateable) throws DesignSdkException;

    private native static boolean nIsSqlLiteral(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetSqlLiteral(int ref, int controlNumber, boolean sqlLiteral) throws DesignSdkException;

    private native static void nInsertFieldBefore(int ref, int controlNumber, String definition)
            throws DesignSdkException;

    private native static void nInsertFieldAfter(int ref, int controlNumber, String definition)
            throws DesignSdkException;

    private native static void nDeleteField(int ref, int controlNumber, int position) throws DesignSdkException;

    private native static void nMoveField(int ref, int controlNumber, int newPosition) throws DesignSdkException;

    private native static void nClearFields(int ref, int controlNumber) throws DesignSdkException;

    /**
     * Called only from V10Fields; V9Fields maps record reference onto the field name instead.
     */
    private native static String nGetRecordReference(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetRecordReference(int ref, int controlNumber, String reference)
            throws DesignSdkException;

    /**
     * The abstract-flag and namespace helpers are called by both subclasses in the same way.
     */
    private native static boolean nIsAbstract(int ref, int controlNumber);

    private native static void nSetAbstract(int ref, int controlNumber, boolean abstractFlag);

    private native static String nGetNamespace(int ref, int controlNumber);

    private native static void nSetNamespace(int ref, int controlNumber, String namespace);

    /**
     * The enumeration, occurrence, default-value and value-index helpers are called only by
     * V10Fields; V9Fields returns fixed values for these instead.
     */
    private native static void nGetEnumerationList(int ref, int controlNumber, List<EnumerationInfo> list)
            throws DesignSdkException;

    private native static void nSetEnumerationList(int ref, int controlNumber, List<EnumerationInfo> list)
            throws DesignSdkException;

    private native static long nGetMinOccurs(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetMinOccurs(int ref, int controlNumber, long minOccurs) throws DesignSdkException;

    private native static long nGetMaxOccurs(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetMaxOccurs(int ref, int controlNumber, long maxOccurs) throws DesignSdkException;

    private native static String nGetDefaultValue(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetDefaultValue(int ref, int controlNumber, String value) throws DesignSdkException;

    private native static int nGetValueCount(int ref, int controlNumber) throws DesignSdkException;

    private native static int nGetValueIndex(int ref, int controlNumber) throws DesignSdkException;

    private native static void nSetValueIndex(int ref, int controlNumber, int index) throws DesignSdkException;

    // Implementation for v10 schemas
    static class V10Fields extends Fields
    {
        /**
         * Passes the handle pair to Fields; the version-specific behaviour lives entirely in the
         * overrides below.
         */
        V10Fields(int ref, int controlNumber)
        {
            super(ref, controlNumber);
        }

        @Override
        public String getRecordReference() throws DesignSdkException
        {
            // Here the record reference is its own native property, separate from the field name.
            return nGetRecordReference(ref, controlNumber);
        }

        @Override
        public void setRecordReference(String reference) throws DesignSdkException
        {
            nSetRecordReference(ref, controlNumber, reference);
        }

        @Override
        public boolean isAbstract()
        {
            return nIsAbstract(ref, controlNumber);
        }

        @Override
        public void setAbstract(boolean yn)
        {
            nSetAbstract(ref, controlNumber, yn);
        }

        @Override
        public String getNamespace()
        {
            return nGetNamespace(ref, controlNumber);
        }

        @Override
        public void setNamespace(String ns)
        {
            nSetNamespace(ref, controlNumber, ns);
        }

        @Override
        public List<EnumerationInfo> getEnumerationInfo() throws DesignSdkException
        {
            // A new list on each call, filled by native code.
            List<EnumerationInfo> list = new ArrayList<EnumerationInfo>();
            nGetEnumerationList(ref, controlNumber, list);
            return list;
        }

        @Override
        public void setEnumerationInfo(List<EnumerationInfo> info) throws DesignSdkException
        {
            // A null argument is replaced by an empty list, so the native call always receives a
            // list and clearing with null or with an empty list takes the same path.
            if (info == null)
                info = new ArrayList<EnumerationInfo>();
            nSetEnumerationList(ref, controlNumber, info);
        }

        @Override
        public long getMinOccurs() throws DesignSdkException
        {
            return nGetMinOccurs(ref, controlNumber);
        }

        @Override
        public void setMinOccurs(long minOccurs) throws DesignSdkException
        {
            nSetMinOccurs(ref, controlNumber, minOccurs);
        }

        @Override
        public long getMaxOccurs() throws DesignSdkException
        {
            return nGetMaxOccurs(ref, controlNumber);
        }

        @Override
        public void setMaxOccurs(long maxOccurs) throws DesignSdkException
        {
            nSetMaxOccurs(ref, controlNumber, maxOccurs);
        }

        @Override
        public String getDefaultValue() throws DesignSdkException
        {
            return nGetDefaultValue(ref, controlNumber);
        }

        @Override
        public void setDefaultValue(String value) throws DesignSdkException
        {
            nSetDefaultValue(ref, controlNumber, value);
        }

        @Override
        public int getValueCount() throws DesignSdkException
        {
            // Value count and value index are read and set natively here, whereas V9Fields fixes
            // them at one value and index 0.
            return nGetValueCount(ref, controlNumber);
        }

        @Override
        public int getValueIndex() throws DesignSdkException
        {
            return nGetValueIndex(ref, controlNumber);
        }

        @Override
        public void setValueIndex(int index) throws DesignSdkException
        {
            nSetValueIndex(ref, controlNumber, index);
        }
    }

    // Implementation for pre-v10 schemas
    static class V9Fields extends Fields
    {
        V9Fields(int ref, int controlNumber)
        {
            // Built the same way as V10Fields; the two differ only in which calls reach native
            // code.
            super(ref, controlNumber);
        }

        @Override
        public String getRecordReference() throws DesignSdkException
        {
            // This variant has no separate record reference: it reads and writes the field name,
            // so setRecordReference("X") renames the current field to X.
            return getName();
        }

        @Override
        public void setRecordReference(String reference) throws DesignSdkException
        {
            setName(reference);
        }

        @Override
        public boolean isAbstract()
        {
            return nIsAbstract(ref, controlNumber);
        }

        @Override
        public void setAbstract(boolean yn)
        {
            nSetAbstract(ref, controlNumber, yn);
        }

        @Override
        public String getNamespace()
        {
            return nGetNamespace(ref, controlNumber);
        }

        @Override
        public void setNamespace(String ns)
        {
            nSetNamespace(ref, controlNumber, ns);
        }

        @Override
        public List<EnumerationInfo> getEnumerationInfo()
        {
            // Always a new empty list; nothing is read from native code.
            return new ArrayList<EnumerationInfo>();
        }

        /**
         * Accepts and discards any list, including null, without error.
         */
        @Override
        public void setEnumerationInfo(List<EnumerationInfo> info)
        {
        }

        @Override
        public long getMinOccurs()
        {
            // Both occurrence bounds are fixed at 1, and the setters throw instead of accepting a
            // change, even a change to 1.
            return 1;
        }

        @Override
        public void setMinOccurs(long minOccurs)
        {
            throw new UnsupportedOperationException("set field minOccurs not allowed for v9 schemas");
        }

        @Override
        public long getMaxOccurs()
        {
            return 1;
        }

        @Override
        public void setMaxOccurs(long maxOccurs)
        {
            throw new UnsupportedOperationException("set field maxOccurs not allowed for v9 schemas");
        }

        @Override
        public String getDefaultValue() throws DesignSdkException
        {
            // Always null, and the setter below always throws.
            return null;
        }

        @Override
        public void setDefaultValue(String value) throws DesignSdkException
        {
            throw new UnsupportedOperationException("set field default value not allowed for v9 schemas");
        }

        @Override
        public int getValueCount() throws DesignSdkException
        {
          // A single fixed value: the count is 1 and the index is 0.
          return 1;
        }

        @Override
        public int getValueIndex() throws DesignSdkException
        {
          return 0;
        }

        @Override
        public void setValueIndex(int index) throws DesignSdkException
        {
          // Only 0, the one valid index, is accepted, and it changes nothing; any other value
          // throws UnsupportedOperationException.
          if (index != 0)
            throw new UnsupportedOperationException("set value index not allowed for v9 schemas");
        }
    }
}
