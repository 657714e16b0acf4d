/*
 * Wraps one control, addressed by the pair of ref and controlNumber, behind ControlInterface.
 * Almost every getter and setter forwards to a static native method that takes that pair. Records,
 * rulesets, recognition rules, datatypes, schema reference and metadata connector are created on
 * first request and then reused, while filter, sample, event and capability wrappers are built
 * fresh on each call. The stored connection is the only cached object that gets dropped, whenever
 * the connect string or connection type changes. Package-level helpers copy one control's settings
 * into another and turn the current settings into a NamedDataset; the version picks V9 or V10
 * flavors of records, events and stored connections.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.SystemContext;
import com.dornenor.di.designsdk.map.json.JsonStoredConnection;
import com.dornenor.di.designsdk.map.xml.XmlStoredConnection;
import com.dornenor.di.designsdk.shared.SystemContextImpl;
import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.dataset.Dataset;
import com.pervasive.di.artifacts.dataset.Filter;
import com.pervasive.di.artifacts.dataset.FilterInfo;
import com.pervasive.di.artifacts.dataset.SampleInfo;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.dataset.SortInfo;
import com.pervasive.di.artifacts.dataset.SortKey;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;
import com.pervasive.di.artifacts.schema.Field;
import com.pervasive.di.artifacts.schema.Group;
import com.pervasive.di.artifacts.schema.JsonSchema;
import com.pervasive.di.artifacts.schema.Schema;
import com.pervasive.di.artifacts.schema.SimpleType;
import com.pervasive.di.artifacts.schema.TypeDef;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import com.pervasive.di.artifacts.shared.Script;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of ControlInterface common to all version of control.
 */

public abstract class ControlCommon implements ControlInterface {
    /**
     * Package-private. ref and controlNumber are passed unchanged to every native call, so both
     * must identify a control that is still open; version is kept only on the Java side, to choose
     * between V9 and V10 helper classes.
     */
    ControlCommon(int ref, int controlNumber, ArtifactVersion version) {
        this.ref = ref;
        this.controlNumber = controlNumber;
        this.version = version;
    }

    /**
     * Not final. The cached helpers are handed ref and controlNumber as ints when they are built,
     * so changing these fields after a helper exists leaves that helper addressing the old
     * control.
     */
    protected int ref;
    protected int controlNumber;
    protected ArtifactVersion version;

    
    public int getRef() {
        return ref;
    }

    
    /**
     * Copies this control's settings into target through the public setters, in a fixed order:
     * name, connection type, parts, visible options, schema, description and the five handling
     * modes, then filter, sample and recognition rules, and last the per-field aggregate and
     * action-key flags. A DesignSdkException from any setter stops the copy part way and leaves
     * target partly updated.
     */
    void duplicateInto(ControlCommon target) throws DesignSdkException {
        // setName is skipped when the names already match, so an unchanged name is never rewritten
        // on target.
        if (!target.getName().equals(getName())) {
            target.setName(getName());
        }
        // The type is copied before the parts and options, so those values are written after
        // target has taken the source's connection type; this call also clears target's stored
        // connection.
        target.setConnectionTypeName(getConnectionTypeName());
        // Every entry is copied, including internal parts, because getConnectionEntries returns
        // buildEntryList unfiltered.
        for (ConnectInfoEntry entry : getConnectionEntries()) {
            target.setConnectionPart(entry.getPartName(), getConnectionPart(entry.getPartName()));
        }
        for (OptionInfo oi : getOptions()) {
            // Options that are not visible keep target's own values.
            if (oi.isVisible()) {
                target.setOption(oi.getName(), getOption(oi.getName()));
            }
        }
        // createSchema returns null when the source has no schema string, and useSchema then
        // throws on schema.getRootDefs(), so this copy needs a source that has a schema.
        target.useSchema(createSchema());
        target.setDescription(getDescription());
        target.setNullHandling(getNullHandling());
        target.setOverflowHandling(getOverflowHandling());
        target.setTruncationHandling(getTruncationHandling());
        target.setKeyMismatchHandling(getKeyMismatchHandling());
        target.setSchemaMismatchHandling(getSchemaMismatchHandling());
        // Filter, sample and recognition rules are copied only when the source's connection type
        // is non-empty. The casts rely on the concrete FilterLogic, SampleLogic and
        // RecognitionRules classes, which are what the getters in this class return.
        if (!getConnectionTypeName().isEmpty()) {
            ((FilterLogic)getFilterLogic()).duplicateInto(target.getFilterLogic());
            ((SampleLogic)getSampleLogic()).duplicateInto(target.getSampleLogic());
            ((RecognitionRules)getRecognitionRules()).duplicateInto(target.getRecognitionRules());
        }
        // The walk moves the source and target cursors to the same indices, so it assumes target
        // has a record and field wherever the source does. fieldCount is read after each record
        // move, so field counts may differ from record to record.
        RecordRep srcRecords = getRecords();
        FieldRep srcFields = srcRecords.getFields();
        RecordRep trgRecords = target.getRecords();
        FieldRep trgFields = trgRecords.getFields();
        for (int rno = 0; rno < srcRecords.recordCount(); rno++) {
            srcRecords.setRecordPosition(rno);
            trgRecords.setRecordPosition(rno);
            for (int fno = 0; fno < srcFields.fieldCount(); fno++) {
                srcFields.setFieldPosition(fno);
                trgFields.setFieldPosition(fno);
                trgFields.setAggregating(srcFields.isAggregating());
                trgFields.setAggregateDistinct(srcFields.isAggregateDistinct());
                // A null aggregate function is not copied, so target keeps whatever function it
                // already had.
                if (srcFields.getAggregateFunction() != null)
                    trgFields.setAggregateFunction(srcFields.getAggregateFunction());
                // Parameters are copied by name, one setAggregateParameter call for each index
                // from 0 up to the source's parameter count.
                for (int p = 0; p < srcFields.getAggregateParameterCount(); p++) {
                    trgFields.setAggregateParameter(srcFields.getAggregateParameterName(p), srcFields.getAggregateParameterValue(p));
                }
                // Only a true key flag is copied, so a field that is already an action key on
                // target stays one even when the source field is not.
                if (srcFields.isFieldActionKey()) {
                    trgFields.setFieldActionKey(srcFields.isFieldActionKey());
                }
            }
        }
    }
    

    
    public int getControlNumber() {
        return controlNumber;
    }

    /**
     * Like most accessors here, this asks the native layer on every call and caches nothing in
     * Java.
     */
    @Override
    public String getName() {
        return nGetName(ref, controlNumber);
    }

    @Override
    public void setName(String name) throws DesignSdkException {
        nSetName(ref, controlNumber, name);
    }

    @Override
    public String getDescription() {
        return nGetDescription(ref, controlNumber);
    }

    @Override
    public void setDescription(String description) {
        nSetDescription(ref, controlNumber, description);
    }

    /**
     * Session and connection state live in the native control; isSessionEstablished and
     * isConnected read that state directly and do not track the calls made here.
     */
    @Override
    public void startSession() throws DesignSdkException {
        nStartSession(ref, controlNumber);
    }

    @Override
    public void endSession() throws DesignSdkException {
        nStopSession(ref, controlNumber);
    }

    @Override
    public boolean isSessionEstablished() {
        return nSessionEstablished(ref, controlNumber);
    }

    @Override
    public void connect() throws DesignSdkException {
        nConnect(ref, controlNumber);
    }

    @Override
    public void connectionClose() throws DesignSdkException {
        nCloseConnection(ref, controlNumber);
    }

    @Override
    public boolean isSimulated() {
        return nIsSimulated(ref, controlNumber);
    }

    @Override
    public boolean isConnected() {
        return nConnectionEstablished(ref, controlNumber);
    }

    @Override
    public ArtifactVersion getVersion() {
        return version;
    }

    @Override
    public String getConnectString() throws DesignSdkException {
        return nGetConnectString(ref, controlNumber);
    }

    @Override
    public void setConnectString(String connectString) throws DesignSdkException {
        // Dropping the cached stored connection makes getStoredConnection return null until
        // createStoredConnection builds a new one.
        storedConnection = null;
        nSetConnectString(ref, controlNumber, connectString);
    }

    @Override
    public String getConnectionPart(String name) throws DesignSdkException {
        return nGetConnectionPart(ref, controlNumber, name);
    }

    @Override
    public void setConnectionPart(String name, String value) throws DesignSdkException {
        nSetConnectionPart(ref, controlNumber, name, value);
    }

    /**
     * Each deprecated accessor from here to setExtra maps to one fixed native getter or setter.
     * getConnectionPart and setConnectionPart are the general form and take the part name instead.
     */
    @Deprecated
    @Override
    public String getDatabaseFile() throws DesignSdkException {
        return nGetDatabaseFile(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setDatabaseFile(String file) throws DesignSdkException {
        nSetDatabaseFile(ref, controlNumber, file);
    }

    @Deprecated
    @Override
    public String getServer() throws DesignSdkException {
        return nGetServer(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setServer(String server) throws DesignSdkException {
        nSetServer(ref, controlNumber, server);
    }

    @Deprecated
    @Override
    public String getDatabase() throws DesignSdkException {
        return nGetDatabase(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setDatabase(String database) throws DesignSdkException {
        nSetDatabase(ref, controlNumber, database);
    }

    @Deprecated
    @Override
    public String getUserName() throws DesignSdkException {
        return nGetUserName(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setUserName(String userName) throws DesignSdkException {
        nSetUserName(ref, controlNumber, userName);
    }

    @Deprecated
    @Override
    public String getPassword() throws DesignSdkException {
        return nGetPassword(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setPassword(String password) throws DesignSdkException {
        nSetPassword(ref, controlNumber, password);
    }

    @Deprecated
    @Override
    public String getTable() throws DesignSdkException {
        return nGetTable(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setTable(String table) throws DesignSdkException {
        nSetTable(ref, controlNumber, table);
    }

    @Deprecated
    @Override
    public String getExtra() throws DesignSdkException {
        return nGetExtra(ref, controlNumber);
    }

    @Deprecated
    @Override
    public void setExtra(String extra) throws DesignSdkException {
        nSetExtra(ref, controlNumber, extra);
    }

    @Override
    public String getUIExtra() {
        return nGetUIExtra(ref, controlNumber);
    }

    @Override
    public void setUIExtra(String extra) {
        nSetUIExtra(ref, controlNumber, extra);
    }

    @Override
    public List<String> getDatabaseList() throws DesignSdkException {
        // The count is fetched once and then each name by index, so the list has exactly count
        // entries in native order; a count of zero gives an empty list.
        List<String> list = new ArrayList<String>();
        int count = nGetDatabaseCount(ref, controlNumber);
        for (int i = 0; i < count; i++) {
            list.add(nGetDatabaseList(ref, controlNumber, i));
        }
        return list;
    }

    @Override
    public List<String> getTableList() throws DesignSdkException {
        List<String> list = new ArrayList<String>();
        int count = nGetTableCount(ref, controlNumber);
        for (int i = 0; i < count; i++) {
            list.add(nGetTableList(ref, controlNumber, i));
        }
        return list;
    }

    /**
     * Uses the same native count as getTableList but does not fetch any names.
     */
    @Override
    public int getTableCount() throws DesignSdkException {
        return nGetTableCount(ref, controlNumber);
    }

    // returned list may include internal parts
    protected List<ConnectInfoEntry> buildEntryList() {
        // Builds one ConnectInfoEntry per native index from 0 to count minus one, reading each
        // attribute through its own targetInfo call.
        int count = targetInfoCount(ref, controlNumber);
        List<ConnectInfoEntry> list = new ArrayList<ConnectInfoEntry>();
        for (int idx = 0; idx < count; idx++) {
            ConnectInfoEntry cie = new ConnectInfoEntry();
            // The native field and type values are used as ordinals into EntryName.values() and
            // EntryType.values(). A value of 3 picks the fourth declared constant, and a value
            // outside either enum's range throws ArrayIndexOutOfBoundsException.
            cie.name = ConnectInfoEntry.EntryName.values()[targetInfoField(ref, controlNumber, idx)];
            cie.type = ConnectInfoEntry.EntryType.values()[targetInfoType(ref, controlNumber, idx)];
            cie.priority = targetInfoPriority(ref, controlNumber, idx);
            cie.gray = targetInfoGray(ref, controlNumber, idx);
            cie.required = targetInfoRequired(ref, controlNumber, idx);
            cie.prompt = targetInfoPrompt(ref, controlNumber, idx);
            cie.proto = targetInfoProto(ref, controlNumber, idx);
            cie.sessionPart = targetInfoSessionPart(ref, controlNumber, idx);
            cie.partName = targetInfoPartName(ref, controlNumber, idx);
            // The native call fills cie.enumValues in place rather than returning a list.
            targetInfoEnumValues(ref, controlNumber, idx, cie.enumValues);
            list.add(cie);
        }
        return list;
    }
    
    // includes internal options
    protected List<OptionInfo> buildOptionInfo() {
        // Holds one OptionEntry per native index, each built from ref, controlNumber and its
        // index. Hidden options are included, so callers such as duplicateInto and
        // setPartsAndProperties filter on isVisible.
        int count = OptionEntry.optionCount(ref, controlNumber);
        List<OptionInfo> list = new ArrayList<OptionInfo>();
        for (int idx = 0; idx < count; idx++) {
            list.add(new OptionEntry(ref, controlNumber, idx));
        }
        return list;
    }

    @Override
    public String getDefaultExtension() throws DesignSdkException {
        return nGetSpokeDefaultExt(ref, controlNumber);
    }

    @Override
    public ConnectionCapabilities getCapabilities() {
        // A new capabilities object is built on every call.
        return new ConnectionCapabilities(ref, controlNumber);
    }

    @Override
    public ConnectorType getConnectorType() {
        // The native int is turned into the enum through ConnectorType.valueOf.
        return ConnectorType.valueOf(nGetConnectorType(ref, controlNumber));
    }

    @Override
    public String getConnectionTypeName() {
        return nGetConnectionTypeName(ref, controlNumber);
    }

    @Override
    public void setConnectionTypeName(String connectionType) throws DesignSdkException {
        storedConnection = null;
        nSetConnectionTypeName(ref, controlNumber, connectionType);
    }

    @Override
    public void changeConnectionTypeName(String connectionType) throws DesignSdkException {
        // Uses a different native call from setConnectionTypeName but clears the stored connection
        // in the same way.
        storedConnection = null;
        nChangeConnectionTypeName(ref, controlNumber, connectionType);
    }

    @Override
    public List<ConnectInfoEntry> getConnectionEntries() {
        return buildEntryList();
    }

    @Override
    public List<OptionInfo> getOptions() {
        return buildOptionInfo();
    }

    @Override
    public String getOption(String option) throws DesignSdkException {
        return nGetOptionValue(ref, controlNumber, option);
    }

    @Override
    public void setOption(String option, String value) throws DesignSdkException {
        nSetOptionValue(ref, controlNumber, option, value);
    }

    @Deprecated
    @Override
    public String getOptionValue(String option, String action) throws DesignSdkException {
        // Both getOptionValue overloads always throw B_NOTSUP; option values are read through
        // getOption instead.
        throw new DesignSdkException(ErrorCodes.B_NOTSUP, "getOptionValue not supported in controls");
    }

    @Override
    public String getOptionValue(String option) throws DesignSdkException {
        throw new DesignSdkException(ErrorCodes.B_NOTSUP, "getOptionValue not supported in controls");
    }

    @Override
    public DatatypeInfo getDatatypes() {
        // Built on the first call and reused for the life of this object.
        if (datatypes == null) {
            datatypes = new DatatypeInfo(ref, controlNumber);
        }
        return datatypes;
    }

    @Override
    public List<String> getConnections() {
        // Filled once; the same mutable list is returned on every later call, so a change one
        // caller makes is seen by all later callers. Deprecated types are left out: with three
        // native types of which the second is deprecated, the list holds the first and third.
        if (spoketypes == null) {
            spoketypes = new ArrayList<String>();
            int count = nGetSpokeTypeCount(ref, controlNumber);
            for (int idx = 0; idx < count; idx++) {
                if (!nIsSpokeTypeDeprecated(ref, controlNumber, idx)) {
                    spoketypes.add(nGetSpokeTypeList(ref, controlNumber, idx));
                }
            }
        }
        return spoketypes;
    }
    
    @Override
    public WarnOnType getTruncationHandling() throws DesignSdkException {
        // Handling modes cross the native boundary as ints. Getters convert with
        // WarnOnType.valueOf, and setters send wt.intValue(), so a null wt throws
        // NullPointerException before any native call.
        return WarnOnType.valueOf(nGetTruncationHandling(ref, controlNumber));
    }

    @Override
    public void setTruncationHandling(WarnOnType wt) throws DesignSdkException {
        nSetTruncationHandling(ref, controlNumber, wt.intValue());
    }

    @Override
    public WarnOnType getOverflowHandling() throws DesignSdkException {
        return WarnOnType.valueOf(nGetOverflowHandling(ref, controlNumber));
    }

    @Override
    public void setOverflowHandling(WarnOnType wt) throws DesignSdkException {
        nSetOverflowHandling(ref, controlNumber, wt.intValue());
    }

    @Override
    public WarnOnType getNullHandling() throws DesignSdkException {
        return WarnOnType.valueOf(nGetNullHandling(ref, controlNumber));
    }

    @Override
    public void setNullHandling(WarnOnType wt) throws DesignSdkException {
        nSetNullHandling(ref, controlNumber, wt.intValue());
    }

    /**
     * Unlike the other accessors, these two are instance native methods, so the native side
     * receives this object rather than the ref and controlNumber pair as arguments.
     */
    @Override
    public native WarnOnType getKeyMismatchHandling() throws DesignSdkException;

    @Override
    public native void setKeyMismatchHandling(WarnOnType handling) throws DesignSdkException;

    @Override
    public SchemaMismatchHandling getSchemaMismatchHandling() throws DesignSdkException {
        // Uses the same int round trip as the WarnOnType modes, through
        // SchemaMismatchHandling.valueOf and intValue.
        return SchemaMismatchHandling.valueOf(nGetSchemaMismatchHandling(ref, controlNumber));
    }

    @Override
    public void setSchemaMismatchHandling(SchemaMismatchHandling handling) throws DesignSdkException {
        nSetSchemaMismatchHandling(ref, controlNumber, handling.intValue());
    }

    @Override
    public boolean hasPrimaryKey() throws DesignSdkException {
        return nHasPrimaryKey(ref, controlNumber);
    }

    @Override
    public int getPrimaryKeyFieldCount() throws DesignSdkException {
        return nPrimaryKeyFieldCount(ref, controlNumber);
    }

    @Override
    public int getPrimaryKeyMaxFieldCount() throws DesignSdkException {
        return nPrimaryKeyMaxFieldCount(ref, controlNumber);
    }

    @Override
    public EventList getEvents() {
        // A new wrapper is built on every call around the native event handle. V9 controls get the
        // immutable list, and every other version gets the modifiable one.
        int eref = nGetEvents(ref, controlNumber);
        return getVersion() == ArtifactVersion.V9? 
            new EventList.ImmutableEventList(eref) :
            new EventList.ModifyableEventList(eref);
    }

    @Override
    public void refreshRecordLayouts(boolean addMissing, boolean preserveRules) throws DesignSdkException {
        nRefreshRecordLayouts(ref, controlNumber, addMissing, preserveRules);
    }
    
    @Override
    public RecordRep getRecords() {
        // Cached after the first call; any version other than V9 gets V10Records.
        if (records == null) {
            records = getVersion() == ArtifactVersion.V9? 
                    new Records.V9Records(ref, controlNumber) :
                    new Records.V10Records(ref, controlNumber);
        }
        return records;
    }
    
    @Override
    public Rulesets getRulesets() {
        if (rulesets == null) {
            // Built by RulesetsImpl from this control on the first call and then reused.
            rulesets = RulesetsImpl.rulesetsFor(this);
        }
        return rulesets;
    }

    @Override
    public RecognitionRuleRep getRecognitionRules() {
        if (recognitionRules == null) {
            recognitionRules = new RecognitionRules(ref, controlNumber);
        }
        return recognitionRules;
    }

    @Override
    public SampleInterface getSampleLogic() {
        // Unlike records or recognition rules, sample and filter wrappers are created fresh on
        // each call rather than cached.
        return new SampleLogic(ref, controlNumber);
    }

    @Override
    public FilterInterface getFilterLogic() {
        return new FilterLogic(ref, controlNumber);
    }

    @Override
    public SchemaRef getSchemaRef() {
        if (schemaRef == null) {
            schemaRef = new SchemaRefImpl(ref, controlNumber);
        }
        return schemaRef;
    }

    @Override
    public StoredConnection createStoredConnection() {
        // Only V9 and V10 build a stored connection here. For any other version the field keeps
        // its previous value, which may be null, and that value is returned. Calling this again
        // replaces the cached connection with a new one.
        if (getVersion() == ArtifactVersion.V9) {
            storedConnection = new XmlStoredConnection(this);
        }
        else if (getVersion() == ArtifactVersion.V10) {
            storedConnection = new JsonStoredConnection(this);
        }
        return storedConnection;
    }

    @Override
    public StoredConnection getStoredConnection() {
        return storedConnection;
    }

    @Override
    public void close() {
        // Closes the native control; the Java helpers cached in this object are not cleared.
        nCloseControl(ref, controlNumber);
    }

    @Override
    public List<String> getMetadataConnectors() throws DesignSdkException {
        List<String> browsers = new ArrayList<String>();
        // The native call appends the browser names to the new list.
        nGetBrowserList(ref, controlNumber, browsers);
        return browsers;
    }


    @Override
    public MetadataInterface getMetadataConnector() {
        // Created by MetadataConnector from this control once and then reused.
        if (metadata == null) {
             metadata = MetadataConnector.createMetadataConnector(this);
        }
        return metadata;
    }

    /**
     * Returns null when there are no filter expressions and the record limit is Long.MAX_VALUE, so
     * a dataset without filtering carries no FilterInfo. A limit of 1000 with no expressions still
     * yields a FilterInfo that holds only the limit.
     */
    private FilterInfo createFilterInfo() throws DesignSdkException {
        FilterInterface fi =getFilterLogic();
        if (fi.filterCount() == 0 && fi.getFilterRecordLimit() == Long.MAX_VALUE) {
            return null;
        }
        FilterInfo info = new FilterInfo();
        info.setFilterRecordLimit(fi.getFilterRecordLimit());
        // The filter cursor is moved to each index before getExpression is read, and each
        // expression is wrapped in a Script.
        for (int i = 0; i < fi.filterCount(); i++) {
            fi.setPosition(i);
            info.addFilter(new Filter(new Script(fi.getExpression())));
        }
        
        return info;
    }

    /**
     * Always returns a SampleInfo; any type other than RANGE and EVERYN becomes All.
     */
    private SampleInfo createSampleInfo() {
        SampleInterface si = getSampleLogic();
        SampleInfo info = new SampleInfo();
        switch (si.getType()) {
            case RANGE:
                info.setType(SampleInfo.SampleType.Range);
                // The start is shifted up by one and the end is the original start plus count, so
                // start 5 with count 3 gives start 6 and end 8.
                info.setStart(si.getStart() + 1L);
                info.setEnd(si.getStart() + si.getCount());
                break;
            case EVERYN:
                info.setType(SampleInfo.SampleType.EveryNth);
                // Every-nth sampling carries only the start value, unchanged, and sets no end.
                info.setStart(si.getStart());
                break;
            default:
                info.setType(SampleInfo.SampleType.All);
        }
        return info;
        
    }

    
    /**
     * Returns null when there are no sort keys; otherwise it adds one SortKey per key index, in
     * cursor order.
     */
    SortInfo createSortInfo(SortInterface si) throws DesignSdkException {
        if (si.keyCount() == 0) {
            return null;
        }
        SortInfo info = new SortInfo();
        info.setAllowDuplicates(si.isAllowDuplicateRecords());
        for (int i = 0; i < si.keyCount(); i++) {
            si.setPosition(i);
            SortKey key = new SortKey();
            // NAME and TEXT both map to STRING, FLOAT to DOUBLE, QWORD to LONG and INTEGER to INT.
            // Any key type not listed leaves the key's datatype unset.
            switch (si.getKeyType()) {
                case DATE:
                    key.setDatatype(SimpleType.DATE);
                    break;
                case DATETIME:
                    key.setDatatype(SimpleType.DATETIME);
                    break;
                case TIME:
                    key.setDatatype(SimpleType.TIME);
                    break;
                case NAME:
                    key.setDatatype(SimpleType.STRING);
                    break;
                case TEXT:
                     key.setDatatype(SimpleType.STRING);
                    break;
                case FLOAT:
                    key.setDatatype(SimpleType.DOUBLE);
                    break;
                case QWORD:
                    key.setDatatype(SimpleType.LONG);
                    break;
                case SHORT:
                    key.setDatatype(SimpleType.SHORT);
                    break;
                case BOOLEAN:
                    key.setDatatype(SimpleType.BOOLEAN);
                    break;
                case DECIMAL:
                    key.setDatatype(SimpleType.DECIMAL);
                    break;
                case INTEGER:
                    key.setDatatype(SimpleType.INT);
                    break;
                default:
                    break;
            }
            // Expression, direction and length are set on every key, whatever its type.
            key.setScript(new Script(si.getKeyExpression()));
            key.setAscending(si.isKeyAscending());
            key.setLength(si.getKeyLength());
            info.addKey(key);
        }
        return info;    
    }

    @Override
    public Schema createSchema() throws DesignSdkException {
        // A null schema string means the control has no schema and yields null. Any exception
        // thrown by unmarshallJson is wrapped as B_READERR, with the cause kept.
        String schemaString = nGetSchemaString(ref, controlNumber);
        if (schemaString == null) {
            return null;
        }
        try {
            JsonSchema jsch = JsonSchema.unmarshallJson(new StringReader(schemaString));
            return jsch.getSchema();
        }
        catch (Exception ex) {
            throw new DesignSdkException(ErrorCodes.B_READERR,
                    "Unable to process control schema: " + ex.getMessage(), ex);
        }
    }

    /**
     * Sets the state of every field in the group to null.
     */
    private void clearFieldState(Group group) {
        for (Field field : group.getFields()) {
            field.setState(null);
        }
    }
    
    private void clearFieldState(List<Group> groups) {
        for (Group group : groups) {
            clearFieldState(group);
        }
    }

    @Override
    public void useSchema(Schema schema) throws DesignSdkException {
        // Field states are cleared on the caller's own schema object before marshalling, across
        // the root groups and every group of every type definition, so the schema passed in is
        // changed by this call.
        clearFieldState(schema.getRootDefs());
        for (TypeDef td : schema.getTypeDefs()) {
            clearFieldState(td.getGroups());
        }
        JsonSchema jsch = new JsonSchema(schema);
        try {
            String schemaString = jsch.marshallJson();
            nSetSchemaString(ref, controlNumber, schemaString);
        }
        catch (IOException ex) {
            throw new DesignSdkException(ErrorCodes.B_READERR,
                    "Unable to process control schema: " + ex.getMessage(), ex);
        }
    }

    /**
     * Session info and connection info are built from the same entries and options. Entries are
     * split by their session flag, and options by membership in sessionProperties, so every
     * visible option lands in exactly one of the two.
     */
    NamedDataset createAbstractDataset() throws DesignSdkException {
        Dataset ds = new Dataset();
        ds.setSessionInfo(setPartsAndProperties(new SessionInfo(), true));
        // The connector name is stored on the session info only.
        ds.getSessionInfo().setConnector(getConnectionTypeName());
        ds.setConnectionInfo(setPartsAndProperties(new ConnectionInfo(), false));
        ds.setFilterInfo(createFilterInfo());
        ds.setSampleInfo(createSampleInfo());
        SchemaRef sr = getSchemaRef();
        // A non-empty schema reference name wins over an inline schema. Only when the name is null
        // or empty is the control's own schema embedded, and that schema may itself be null.
        if (sr.getName() != null && !sr.getName().isEmpty()) {
            ds.setSchemaReference(sr.getName());
        }
        else {
            ds.setSchema(createSchema());
        }
        
        NamedDataset nds = new NamedDataset(getName(), ds);
        SchemaMismatchOption smo;
        // BY_NAME, BY_POS and USE_MAP map to their SchemaMismatchOption counterparts; any other
        // handling value falls back to error.
        switch (getSchemaMismatchHandling()) {
            case BY_NAME:
                smo = SchemaMismatchOption.use_connection_match_by_name;
                break;
            case BY_POS:
                smo = SchemaMismatchOption.use_connection_match_by_position;
                break;
            case USE_MAP:
                smo = SchemaMismatchOption.use_map;
                break;
            default:
                smo = SchemaMismatchOption.error;
        }
        nds.setSchemaMismatchOption(smo);
        return nds;
    }

    /**
     * Names of the options that go into session info rather than connection info. The set is
     * filled once in the static block below and only read afterwards, and membership is an exact,
     * case-sensitive string match.
     */
    private static Set<String> sessionProperties = new HashSet<String>();

    private boolean isSessionOption(String name) {
        return sessionProperties.contains(name);
    }

    /**
     * Parts come from the connection entries whose session flag matches sessionInfo, and are added
     * only when their value is non-null and non-empty. Properties come from the visible options
     * whose session membership matches, and are added whatever their value, including empty.
     */
    private <T extends ConnectionInfo> T setPartsAndProperties(T info, boolean sessionInfo) throws DesignSdkException {
        for (ConnectInfoEntry entry : getConnectionEntries()) {
            if (entry.isSessionPart() == sessionInfo) {
                String pv = getConnectionPart(entry.getPartName());
                if (pv != null && !pv.isEmpty()) {
                    info.addPart(entry.getPartName(), pv);
                }
            }
        }
        // UI extra text goes only into connection info, under the part name uiextra, and only when
        // it is non-empty.
        if (!sessionInfo) { 
            String uix = getUIExtra();
            if (uix != null && !uix.isEmpty()) {
                info.addPart("uiextra", uix);
            }
        }
        for (OptionInfo option : getOptions()) {
            if (option.isVisible() && isSessionOption(option.getName()) == sessionInfo) {
                info.addProperty(option.getName(), getOption(option.getName()));
            }
        }
        return info;
    }

    /**
     * Helpers built on first use. Only storedConnection is reset, to null by the connection
     * setters; none of the others is cleared once set. records is declared as Records, while
     * getRecords stores V9Records or V10Records in it.
     */
    private Records records = null;
    private MetadataInterface metadata = null;
    private List<String> spoketypes = null;
    private DatatypeInfo datatypes = null;
    private RecognitionRuleRep recognitionRules = null;
    private Rulesets rulesets = null;
    private SchemaRef schemaRef = null;
    private StoredConnection storedConnection = null;
    
    static {
        // Static initializers run in textual order, so the set created at its declaration above
        // already exists when these names are added.
        sessionProperties.add("dsntype");
        sessionProperties.add("drivercompletion");
        sessionProperties.add("txnisolation");
        sessionProperties.add("modifydopts");
        sessionProperties.add("driveropts");
        sessionProperties.add("autocommit");
        sessionProperties.add("queryrewrite");
        sessionProperties.add("proxyAuth");
        sessionProperties.add("proxyserver");
        sessionProperties.add("apiver");
        sessionProperties.add("useSandbox");
        sessionProperties.add("sessionTimeout");
    }

    @Override
    public SystemContext getSystemContext() {
        // Returns the context that SystemContextImpl holds for this control, looked up by ref and
        // controlNumber.
        return SystemContextImpl.get(ref, controlNumber);
    }

    /**
     * The argument must be a SystemContextImpl; any other SystemContext implementation throws
     * ClassCastException at the cast.
     */
    @Override
    public void setSystemContext(SystemContext sc) {
        ((SystemContextImpl)sc).use(ref, controlNumber);
    }
    

    /**
     * Every native declaration from here on except nCreateControl takes the ref and controlNumber
     * pair that names the control. The two that take a List fill that list instead of returning a
     * value.
     */
    private static native void nGetBrowserList(int ref, int controlNumber, List<String> browsers) throws DesignSdkException;

    private static native String nGetName(int ref, int controlNumber);

    private static native void nSetName(int ref, int controlNumber, String name) throws DesignSdkException;

    private static native String nGetDescription(int ref, int controlNumber);

    private static native void nSetDescription(int ref, int controlNumber, String description);

    private static native int nGetConnectorType(int ref, int controlNumber);
    
    private static native String nGetConnectionTypeName(int ref, int controlNumber);

    private static native void nSetConnectionTypeName(int ref, int controlNumber, String connectionType);

    private static native void nChangeConnectionTypeName(int ref, int controlNumber, String connectionType);

    private static native String nGetConnectString(int ref, int controlNumber);

    private static native void nSetConnectString(int ref, int controlNumber, String connectString);

    private static native int nGetSpokeTypeCount(int ref, int controlNumber);

    private static native String nGetSpokeTypeList(int ref, int controlNumber, int idx);

    private static native boolean nIsSpokeTypeDeprecated(int ref, int controlNumber, int idx);

    private static native boolean nIsSimulated(int ref, int controlNumber);

    static native String nGetConnectionPart(int ref, int controlNumber, String partName) throws DesignSdkException;

    static native void nSetConnectionPart(int ref, int controlNumber, String partName, String value) throws DesignSdkException;

    static native String nGetDatabaseFile(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetDatabaseFile(int ref, int controlNumber, String file) throws DesignSdkException;

    static native String nGetDatabase(int ref, int controlNumber) throws DesignSdkException;
   
    static native void nSetDatabase(int ref, int controlNumber, String database) throws DesignSdkException;

    static native String nGetServer(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetServer(int ref, int controlNumber, String server) throws DesignSdkException;

    static native String nGetUserName(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetUserName(int ref, int controlNumber, String userName) throws DesignSdkException;

    static native String nGetPassword(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetPassword(int ref, int controlNumber, String password) throws DesignSdkException;

    static native String nGetTable(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetTable(int ref, int controlNumber, String table) throws DesignSdkException;

    static native String nGetExtra(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetExtra(int ref, int controlNumber, String extra) throws DesignSdkException;

    static native int nGetDatabaseCount(int ref, int controlNumber) throws DesignSdkException;

    static native String nGetDatabaseList(int ref, int controlNumber, int idx) throws DesignSdkException;

    static native int nGetTableCount(int ref, int controlNumber) throws DesignSdkException;

    static native String nGetTableList(int ref, int controlNumber, int idx) throws DesignSdkException;

    static native String nGetSpokeDefaultExt(int ref, int controlNumber) throws DesignSdkException;

    static native String nGetUIExtra(int ref, int controlNumber);

    static native void nSetUIExtra(int ref, int controlNumber, String extra);

    /**
     * Indexed accessors read by buildEntryList, used for indices 0 through targetInfoCount minus
     * one.
     */
    static native int targetInfoCount(int ref, int controlNumber);
    
    static native int targetInfoField(int ref, int controlNumber, int idx);
   
    static native int targetInfoType(int ref, int controlNumber, int idx);

    static native int targetInfoPriority(int ref, int controlNumber, int idx);

    static native boolean targetInfoGray(int ref, int controlNumber, int idx);

    static native boolean targetInfoRequired(int ref, int controlNumber, int idx);

    static native String targetInfoPrompt(int ref, int controlNumber, int idx);

    static native String targetInfoProto(int ref, int controlNumber, int idx);

    static native boolean targetInfoSessionPart(int ref, int controlNumber, int idx);

    static native String targetInfoPartName(int ref, int controlNumber, int idx);

    static native void targetInfoEnumValues(int ref, int controlNumber, int idx, List<String> enumValues);

    static native String nGetOptionValue(int ref, int controlNumber, String option) throws DesignSdkException;

    static native void nSetOptionValue(int ref, int controlNumber, String option, String value) throws DesignSdkException;

    static native void nStartSession(int ref, int controlNumber) throws DesignSdkException;

    static native void nStopSession(int ref, int controlNumber) throws DesignSdkException;

    static native boolean nSessionEstablished(int ref, int controlNumber);

    static native void nConnect(int ref, int controlNumber) throws DesignSdkException;

    static native void nCloseConnection(int ref, int controlNumber) throws DesignSdkException;

    static native boolean nConnectionEstablished(int ref, int controlNumber);

    static native int nGetTruncationHandling(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetTruncationHandling(int ref, int controlNumber, int handling)throws DesignSdkException;

    static native int nGetOverflowHandling(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetOverflowHandling(int ref, int controlNumber, int handling) throws DesignSdkException;

    static native int nGetNullHandling(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetNullHandling(int ref, int controlNumber, int handling) throws DesignSdkException;

    static native int nGetSchemaMismatchHandling(int ref, int controlNumber) throws DesignSdkException;

    static native void nSetSchemaMismatchHandling(int ref, int controlNumber, int handling) throws DesignSdkException;

    private static native int nGetEvents(int ref, int controlNumber);

    private static native boolean nHasPrimaryKey(int ref, int controlNumber) throws DesignSdkException;

    private static native int nPrimaryKeyFieldCount(int ref, int controlNumber) throws DesignSdkException;

    private static native int nPrimaryKeyMaxFieldCount(int ref, int controlNumber) throws DesignSdkException;

    private static native void nRefreshRecordLayouts(int ref, int controlNumber, boolean addMissing, boolean preserveRules) throws DesignSdkException;

    /**
     * Returns an int, which close ignores.
     */
    private static native int nCloseControl(int ref, int controlNumber);

    /**
     * Takes only a target flag and a V10 flag, with no ref or controlNumber, and returns an int.
     */
    protected static native int nCreateControl(boolean isTarget, boolean isV10) throws DesignSdkException;

    private static native String nGetSchemaString(int ref, int controlNumber) throws DesignSdkException;

    private static native void nSetSchemaString(int ref, int controlNumber, String schemaString) throws DesignSdkException;

}
