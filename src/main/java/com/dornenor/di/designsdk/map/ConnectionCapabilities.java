package com.dornenor.di.designsdk.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Capabilities of a specific connector.
 * 
 */
public class ConnectionCapabilities {
    /**
     * ref and controlNumber are handed unchanged to every native call and never change after
     * construction. Nothing is cached, so each query is a fresh native call.
     */
    private int ref;
    private int controlNumber;

    /**
     * Constructs capabilities for the given connection reference and control number.
     */
    public ConnectionCapabilities(int ref, int controlNumber) {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }

    /**
     * Indicate that this connection supports SQL operations.
     * 
     * @return <code>true</code> if connection supports SQL
     */
    public boolean supportsSql() {
        // A separate native call is made on every invocation; repeated checks in a loop each cross
        // into native code.
        return nSupportsSql(ref, controlNumber); 
    }
    
    /**
     * Indicates that this connection supports concepts such as tables and schemas.
     * 
     * @return <code>true</code> if connection supports tables
     */
    public boolean supportsTables() {
        return nSupportsTables(ref, controlNumber); 
    }
    
    /**
     * Indicates that this connection object will support more than one 
     * {@link ConnectorMode}
     * 
     * @return <code>true</code> if connection supports multi modes
     */
    public boolean supportsMultimode() {
        return nSupportsMultimode(ref, controlNumber); 
    }
    
    /**
     * Flag indicates that this connection will report hierarchical record definitions.
     * 
     * @return <code>true</code> if connection will report hierarchical records
     */
    public boolean supportsHierarchicalRecords() {
        // Delegates to the native method whose name is spelled "Hierchical"; the two names differ
        // on purpose of binding, not meaning.
        return nSupportsHierchicalRecords(ref, controlNumber); 
    }
    
    /**
     * Flag indicates that this connection can support multiple record types.
     *
     * @return <code>true</code> if connection will support multiple record types
     */
    public boolean supportsMultipleRecordTypes() {
        return nSupportsMultipleRecordTypes(ref, controlNumber); 
    }
    
    /**
     * Flag indicates that this connection will provide describe information about multiple record types.
     *
     * @return <code>true</code> if connection will report multiple record types
     */
    public boolean definesMultipleRecordTypes() {
        return nDefinesMultipleRecordTypes(ref, controlNumber); 
    }
    
    /**
     * Flag indicates that this connection will support record rules.
     *
     * @return <code>true</code> if connection supports record rules
     */
    public boolean supportsRecordRules() {
        return nSupportsRecordRules(ref, controlNumber); 
    }
    
    /**
     * Flag indicates that this connection supports SQL literal values.
     * 
     * @return boolean
     */
    public boolean supportsSqlLiterals() {
        return nSupportsSqlLiterals(ref, controlNumber); 
    }

    /**
     * Flag indicates that this connection supports user defined data types.
     * 
     * @return boolean
     */
    public boolean supportsUserDefinedDataTypes() {
        return nSupportsUserDefinedDataTypes(ref, controlNumber); 
    }

    /**
     * Indicates that the field descriptors must be defined by the user.
     * 
     * @return boolean
     */
    public boolean mustDefineFields() {
        return nMustDefineFields(ref, controlNumber); 
    }

    /**
     * Indicates that metadata (field descriptors, etc.) can be provided by an external schema.
     * 
     * @return boolean
     */
    public boolean mayDefineExternalSchema() {
        return nMayDefineExternalSchema(ref, controlNumber); 
    }

    /**
     * Connector modes that are supported by this connection.
     * 
     * @deprecated  Note that this is less capable than {@link #supportedEmulationModes()}
     * @return list of supported modes
     */
    @Deprecated
    public List<ConnectorMode> supportedModes() {
        List<ConnectorMode> modes = new ArrayList<>();
        // Each set bit selects the mode with that bit value; for example, 0x05 yields Replace and
        // Update. Bits that match no mode, such as 0x40, are ignored. The list follows enum
        // declaration order, not bit order.
        int mbits = nSupportedModes(ref, controlNumber); 
        for (ConnectorMode cm : ConnectorMode.values()) {
            // Every mode is tested on its own, so several modes can be returned and a zero mask
            // gives an empty list, never null.
            if ((mbits & cm.getBitValue()) != 0) modes.add(cm);
        }
        return modes;
    }

    /**
     * Flag that indicates that this connection supports clearing a table.
     * 
     * @return boolean
     */
    public boolean supportsClearTable() {
        return nSupportsClearTable(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports creating an index.
     * 
     * @return boolean
     */
    public boolean supportsCreateIndex() {
        return nSupportsCreateIndex(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports creating a table.
     * 
     * @return boolean
     */
    public boolean supportsCreateTable() {
        return nSupportsCreateTable(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports deleting records.
     * 
     * @return boolean
     */
    public boolean supportsDelete() {
        return nSupportsDelete(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports dropping a table.
     * 
     * @return boolean
     */
    public boolean supportsDropTable() {
        return nSupportsDropTable(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports inserting records.
     * 
     * @return boolean
     */
    public boolean supportsInsert() {
        return nSupportsInsert(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports multiple result sets.
     * 
     * @return boolean
     */
    public boolean supportsMultipleResultSets() {
        return nSupportsMultipleResultSets(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports pass-through 
     * sql or commands.
     * 
     * @return boolean
     */
    public boolean supportsPassthrough() {
        return nSupportsPassthrough(ref, controlNumber); 
    }


    /**
     * Flag that indicates that this connection supports raw reads
     * from the back-end data source.
     * 
     * @return boolean
     */
    public boolean supportsRawRead() {
        return nSupportsRawRead(ref, controlNumber); 
    }


    /**
     * Flag that indicates that this connection supports raw writes
     * to the back-end data source.
     * 
     * @return boolean
     */
    public boolean supportsRawWrite() {
        return nSupportsRawWrite(ref, controlNumber); 
    }


    /**
     * Flag that indicates that this connection supports reading records.
     * 
     * @return boolean
     */
    public boolean supportsRead() {
        return nSupportsRead(ref, controlNumber); 
    }


    /**
     * Flag that indicates that this connection supports updating records.
     * 
     * @return boolean
     */
    public boolean supportsUpdate() {
        return nSupportsUpdate(ref, controlNumber); 
    }


    /**
     * Flag that indicates that this connection supports upserting records.
     * 
     * @return boolean
     */
    public boolean supportsUpsert() {
        return nSupportsUpsert(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports writing records.
     * 
     * @return boolean
     */
    public boolean supportsWrite() {
        return nSupportsWrite(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection requires a record operation.
     * 
     * @return boolean
     */
    public boolean isRecordOperationRequired() {
        return nRecordOperationRequired(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection requires a record object.
     * 
     * @return boolean
     */
    public boolean isRecordObjectRequired() {
        return nRecordObjectRequired(ref, controlNumber); 
    }

    /**
     * Flag that indicates that this connection supports single mode emulation.
     * 
     * @return <code>true</code> if single mode emulation is supported
     */
    public boolean supportsSingleModeEmulation() {
        return nSupportsSingleModeEmulation(ref, controlNumber); 
    }

    
    /**
     * List of request modes that must be emulated if multiple request modes are requested.
     * 
     * @return list of emulation modes
     */
    public List<ConnectorMode> supportedEmulationModes() {
        List<ConnectorMode> modes = new ArrayList<>();
        // Decoded the same way as supportedModes, but from a separate native bit mask, so the two
        // lists can differ for one connection.
        int mbits = nSupportedEmulationModes(ref, controlNumber); 
        for (ConnectorMode cm : ConnectorMode.values()) {
            if ((mbits & cm.getBitValue()) != 0) modes.add(cm);
        }
        return modes;
    }

   /**
    * The native library binds to these exact names and signatures. Renaming one, or changing its
    * types, fails at its first call with UnsatisfiedLinkError.
    */
   private native static boolean nSupportsSql(int ref, int controlNumber); 
   private native static boolean nSupportsTables(int ref, int controlNumber); 
   private native static boolean nSupportsMultimode(int ref, int controlNumber); 
   /**
    * Returns a bit mask built from ConnectorMode bit values, not a single mode.
    */
   private native static int nSupportedModes(int ref, int controlNumber); 
   /**
    * The spelling "Hierchical" must stay as declared; correcting it here alone breaks the native
    * binding.
    */
   private native static boolean nSupportsHierchicalRecords(int ref, int controlNumber); 
   private native static boolean nSupportsMultipleRecordTypes(int ref, int controlNumber); 
   private native static boolean nDefinesMultipleRecordTypes(int ref, int controlNumber); 
   private native static boolean nSupportsRecordRules(int ref, int controlNumber); 
   private native static boolean nSupportsSqlLiterals(int ref, int controlNumber); 
   private native static boolean nSupportsUserDefinedDataTypes(int ref, int controlNumber); 
   private native static boolean nMustDefineFields(int ref, int controlNumber); 
   private native static boolean nMayDefineExternalSchema(int ref, int controlNumber); 
   private native static boolean nSupportsClearTable(int ref, int controlNumber); 
   private native static boolean nSupportsCreateIndex(int ref, int controlNumber); 
   private native static boolean nSupportsCreateTable(int ref, int controlNumber); 
   private native static boolean nSupportsDelete(int ref, int controlNumber); 
   private native static boolean nSupportsDropTable(int ref, int controlNumber); 
   private native static boolean nSupportsInsert(int ref, int controlNumber); 
   private native static boolean nSupportsMultipleResultSets(int ref, int controlNumber); 
   private native static boolean nSupportsPassthrough(int ref, int controlNumber);
   private native static boolean nSupportsRawRead(int ref, int controlNumber);
   private native static boolean nSupportsRawWrite(int ref, int controlNumber);
   private native static boolean nSupportsRead(int ref, int controlNumber); 
   private native static boolean nSupportsUpdate(int ref, int controlNumber); 
   private native static boolean nSupportsUpsert(int ref, int controlNumber); 
   private native static boolean nSupportsWrite(int ref, int controlNumber); 
   private native static boolean nRecordOperationRequired(int ref, int controlNumber); 
   private native static boolean nRecordObjectRequired(int ref, int controlNumber); 
   private native static boolean nSupportsSingleModeEmulation(int ref, int controlNumber); 
   /**
    * Returns a bit mask built from ConnectorMode bit values, decoded by supportedEmulationModes.
    */
   private native static int nSupportedEmulationModes(int ref, int controlNumber);
   
}
