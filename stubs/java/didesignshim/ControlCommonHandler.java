// Engine stand-in: a control's name, connection (type, parts, options, connect string), session and handling modes.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryName;
import com.dornenor.di.designsdk.map.ControlCommon;
import com.dornenor.di.designsdk.map.WarnOnType;

import java.util.List;

final class ControlCommonHandler {
    private ControlCommonHandler() {
    }

    /** The control node serves Description, UIExtra, ConnectionTypeName, Simulated and the handling modes. */
    static Node node(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber);
    }

    static int nCreateControl(boolean isTarget, boolean isV10) {
        int cn = Maps.addStandalone(isTarget ? "target" : "source");
        Maps.control(-1, cn).set("v10", isV10);
        return cn;
    }

    /** Drops the session and connection; a standalone control is gone afterwards. */
    static int nCloseControl(int ref, int controlNumber) {
        node(ref, controlNumber).set("Session", false).set("Connected", false);
        if (ref == -1) {
            Maps.STANDALONE.remove(controlNumber);
        }
        return 0;
    }

    static String nGetName(int ref, int controlNumber) {
        return node(ref, controlNumber).str("name");
    }

    static void nSetName(int ref, int controlNumber, String name) throws DesignSdkException {
        Node c = node(ref, controlNumber);
        if (ref != -1) {
            Maps.checkName(Maps.map(ref), c, name);
        }
        c.set("name", name == null ? "" : name);
    }

    static int nGetConnectorType(int ref, int controlNumber) {
        Node con = Connectors.of(node(ref, controlNumber));
        return con == null ? 0 : con.num("code");
    }

    static String nGetSpokeDefaultExt(int ref, int controlNumber) {
        Node con = Connectors.of(node(ref, controlNumber));
        return con == null ? "" : con.str("ext");
    }

    static void nSetConnectionTypeName(int ref, int controlNumber, String connectionType) throws DesignSdkException {
        Connectors.install(node(ref, controlNumber), connectionType, false);
    }

    static void nChangeConnectionTypeName(int ref, int controlNumber, String connectionType) throws DesignSdkException {
        Connectors.install(node(ref, controlNumber), connectionType, true);
    }

    static String nGetConnectString(int ref, int controlNumber) {
        return Connectors.connectString(node(ref, controlNumber));
    }

    static void nSetConnectString(int ref, int controlNumber, String connectString) throws DesignSdkException {
        Connectors.setConnectString(node(ref, controlNumber), connectString);
    }

    static int nGetSpokeTypeCount(int ref, int controlNumber) {
        node(ref, controlNumber);
        return Connectors.ALL.size();
    }

    static String nGetSpokeTypeList(int ref, int controlNumber, int idx) {
        return Connectors.ALL.get(idx).str("name");
    }

    static boolean nIsSpokeTypeDeprecated(int ref, int controlNumber, int idx) {
        return Connectors.ALL.get(idx).flag("deprecated");
    }

    /** The metadata connectors offered to a control: the catalogue's current connectors. */
    static void nGetBrowserList(int ref, int controlNumber, List<String> browsers) {
        for (int i = 0; i < nGetSpokeTypeCount(ref, controlNumber); i++) {
            if (!nIsSpokeTypeDeprecated(ref, controlNumber, i)) {
                browsers.add(nGetSpokeTypeList(ref, controlNumber, i));
            }
        }
    }

    static String nGetConnectionPart(int ref, int controlNumber, String partName) {
        return Connectors.part(node(ref, controlNumber), partName);
    }

    static void nSetConnectionPart(int ref, int controlNumber, String partName, String value) {
        Connectors.setPart(node(ref, controlNumber), partName, value);
    }

    static String nGetDatabaseFile(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "file");
    }

    static void nSetDatabaseFile(int ref, int controlNumber, String file) {
        nSetConnectionPart(ref, controlNumber, "file", file);
    }

    static String nGetServer(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "server");
    }

    static void nSetServer(int ref, int controlNumber, String server) {
        nSetConnectionPart(ref, controlNumber, "server", server);
    }

    static String nGetDatabase(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "database");
    }

    static void nSetDatabase(int ref, int controlNumber, String database) {
        nSetConnectionPart(ref, controlNumber, "database", database);
    }

    static String nGetUserName(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "user");
    }

    static void nSetUserName(int ref, int controlNumber, String userName) {
        nSetConnectionPart(ref, controlNumber, "user", userName);
    }

    static String nGetPassword(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "password");
    }

    static void nSetPassword(int ref, int controlNumber, String password) {
        nSetConnectionPart(ref, controlNumber, "password", password);
    }

    static String nGetTable(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "table");
    }

    static void nSetTable(int ref, int controlNumber, String table) {
        nSetConnectionPart(ref, controlNumber, "table", table);
    }

    static String nGetExtra(int ref, int controlNumber) {
        return nGetConnectionPart(ref, controlNumber, "extra");
    }

    static void nSetExtra(int ref, int controlNumber, String extra) {
        nSetConnectionPart(ref, controlNumber, "extra", extra);
    }

    static int nGetDatabaseCount(int ref, int controlNumber) throws DesignSdkException {
        return Connectors.listed(node(ref, controlNumber), EntryName.DATABASE).size();
    }

    static String nGetDatabaseList(int ref, int controlNumber, int idx) throws DesignSdkException {
        return Connectors.listed(node(ref, controlNumber), EntryName.DATABASE).get(idx);
    }

    static int nGetTableCount(int ref, int controlNumber) throws DesignSdkException {
        return Connectors.listed(node(ref, controlNumber), EntryName.TABLE).size();
    }

    static String nGetTableList(int ref, int controlNumber, int idx) throws DesignSdkException {
        return Connectors.listed(node(ref, controlNumber), EntryName.TABLE).get(idx);
    }

    private static Node entry(int ref, int controlNumber, int idx) {
        return node(ref, controlNumber).list("entries").get(idx);
    }

    static int targetInfoCount(int ref, int controlNumber) {
        return node(ref, controlNumber).list("entries").size();
    }

    static int targetInfoField(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).num("field");
    }

    static int targetInfoType(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).num("type");
    }

    static int targetInfoPriority(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).num("priority");
    }

    static boolean targetInfoGray(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).flag("gray");
    }

    static boolean targetInfoRequired(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).flag("required");
    }

    static String targetInfoPrompt(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).str("prompt");
    }

    static String targetInfoProto(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).str("proto");
    }

    static boolean targetInfoSessionPart(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).flag("session");
    }

    static String targetInfoPartName(int ref, int controlNumber, int idx) {
        return entry(ref, controlNumber, idx).str("name");
    }

    static void targetInfoEnumValues(int ref, int controlNumber, int idx, List<String> enumValues) {
        entry(ref, controlNumber, idx).list("values").forEach(v -> enumValues.add(v.str("name")));
    }

    static String nGetOptionValue(int ref, int controlNumber, String option) throws DesignSdkException {
        return Connectors.optionValue(node(ref, controlNumber), option);
    }

    static void nSetOptionValue(int ref, int controlNumber, String option, String value) throws DesignSdkException {
        Connectors.option(node(ref, controlNumber), option).set("value", value);
    }

    static void nStartSession(int ref, int controlNumber) throws DesignSdkException {
        Connectors.checkConnectable(node(ref, controlNumber), false);
        node(ref, controlNumber).set("Session", true);
    }

    static void nStopSession(int ref, int controlNumber) {
        node(ref, controlNumber).set("Session", false);
    }

    static boolean nSessionEstablished(int ref, int controlNumber) {
        return node(ref, controlNumber).flag("Session");
    }

    static void nConnect(int ref, int controlNumber) throws DesignSdkException {
        Connectors.checkConnectable(node(ref, controlNumber), true);
        node(ref, controlNumber).set("Connected", true);
    }

    static void nCloseConnection(int ref, int controlNumber) {
        node(ref, controlNumber).set("Connected", false);
    }

    static boolean nConnectionEstablished(int ref, int controlNumber) {
        return node(ref, controlNumber).flag("Connected");
    }

    static WarnOnType getKeyMismatchHandling(ControlCommon self) {
        return Maps.keyMismatch(node(self.getRef(), self.getControlNumber()));
    }

    static void setKeyMismatchHandling(ControlCommon self, WarnOnType handling) {
        Maps.setKeyMismatch(node(self.getRef(), self.getControlNumber()), handling);
    }

    /** The control's event list, its schema as JSON and its layout come from the records and events part. */
    static int nGetEvents(int ref, int controlNumber) {
        return Events.ofControl(ref, controlNumber);
    }

    static String nGetSchemaString(int ref, int controlNumber) {
        return Layouts.schemaString(ref, controlNumber);
    }

    static void nSetSchemaString(int ref, int controlNumber, String schemaString) throws DesignSdkException {
        Layouts.useSchemaString(ref, controlNumber, schemaString);
    }

    /** The layout is what the caller built; there is no connection to refresh it from. */
    static void nRefreshRecordLayouts(int ref, int controlNumber, boolean addMissing, boolean preserveRules) {
        node(ref, controlNumber);
    }

    /** The primary key is made of the key fields (FieldActionKey) of the control's records. */
    static boolean nHasPrimaryKey(int ref, int controlNumber) {
        return nPrimaryKeyFieldCount(ref, controlNumber) > 0;
    }

    static int nPrimaryKeyFieldCount(int ref, int controlNumber) {
        return Layouts.records(ref, controlNumber).stream().mapToInt(ControlCommonHandler::keys).sum();
    }

    /** The most key fields of any one record. */
    static int nPrimaryKeyMaxFieldCount(int ref, int controlNumber) {
        return Layouts.records(ref, controlNumber).stream().mapToInt(ControlCommonHandler::keys).max().orElse(0);
    }

    private static int keys(Node record) {
        return (int) Layouts.fields(record).stream().filter(f -> f.flag("FieldActionKey")).count();
    }
}
