// Engine stand-in: the capabilities of a control's connector, from the connector catalogue.
package didesignshim;

final class ConnectionCapabilitiesHandler {
    private ConnectionCapabilitiesHandler() {
    }

    private static boolean cap(int ref, int controlNumber, String name) {
        return Connectors.cap(Maps.control(ref, controlNumber), name);
    }

    private static int modes(int ref, int controlNumber, String key) {
        Node con = Connectors.of(Maps.control(ref, controlNumber));
        return con == null ? 0 : con.num(key);
    }

    static int nSupportedModes(int ref, int controlNumber) {
        return modes(ref, controlNumber, "modes");
    }

    static int nSupportedEmulationModes(int ref, int controlNumber) {
        return modes(ref, controlNumber, "emulation");
    }

    static boolean nSupportsSql(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Sql");
    }

    static boolean nSupportsTables(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Tables");
    }

    static boolean nSupportsMultimode(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Multimode");
    }

    static boolean nSupportsHierchicalRecords(int ref, int controlNumber) {
        return cap(ref, controlNumber, "HierchicalRecords");
    }

    static boolean nSupportsMultipleRecordTypes(int ref, int controlNumber) {
        return cap(ref, controlNumber, "MultipleRecordTypes");
    }

    static boolean nDefinesMultipleRecordTypes(int ref, int controlNumber) {
        return cap(ref, controlNumber, "DefinesMultipleRecordTypes");
    }

    static boolean nSupportsRecordRules(int ref, int controlNumber) {
        return cap(ref, controlNumber, "RecordRules");
    }

    static boolean nSupportsSqlLiterals(int ref, int controlNumber) {
        return cap(ref, controlNumber, "SqlLiterals");
    }

    static boolean nSupportsUserDefinedDataTypes(int ref, int controlNumber) {
        return cap(ref, controlNumber, "UserDefinedDataTypes");
    }

    static boolean nMustDefineFields(int ref, int controlNumber) {
        return cap(ref, controlNumber, "MustDefineFields");
    }

    static boolean nMayDefineExternalSchema(int ref, int controlNumber) {
        return cap(ref, controlNumber, "MayDefineExternalSchema");
    }

    static boolean nSupportsClearTable(int ref, int controlNumber) {
        return cap(ref, controlNumber, "ClearTable");
    }

    static boolean nSupportsCreateIndex(int ref, int controlNumber) {
        return cap(ref, controlNumber, "CreateIndex");
    }

    static boolean nSupportsCreateTable(int ref, int controlNumber) {
        return cap(ref, controlNumber, "CreateTable");
    }

    static boolean nSupportsDelete(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Delete");
    }

    static boolean nSupportsDropTable(int ref, int controlNumber) {
        return cap(ref, controlNumber, "DropTable");
    }

    static boolean nSupportsInsert(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Insert");
    }

    static boolean nSupportsMultipleResultSets(int ref, int controlNumber) {
        return cap(ref, controlNumber, "MultipleResultSets");
    }

    static boolean nSupportsPassthrough(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Passthrough");
    }

    static boolean nSupportsRawRead(int ref, int controlNumber) {
        return cap(ref, controlNumber, "RawRead");
    }

    static boolean nSupportsRawWrite(int ref, int controlNumber) {
        return cap(ref, controlNumber, "RawWrite");
    }

    static boolean nSupportsRead(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Read");
    }

    static boolean nSupportsUpdate(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Update");
    }

    static boolean nSupportsUpsert(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Upsert");
    }

    static boolean nSupportsWrite(int ref, int controlNumber) {
        return cap(ref, controlNumber, "Write");
    }

    static boolean nRecordOperationRequired(int ref, int controlNumber) {
        return cap(ref, controlNumber, "RecordOperationRequired");
    }

    static boolean nRecordObjectRequired(int ref, int controlNumber) {
        return cap(ref, controlNumber, "RecordObjectRequired");
    }

    static boolean nSupportsSingleModeEmulation(int ref, int controlNumber) {
        return cap(ref, controlNumber, "SingleModeEmulation");
    }
}
