// Engine stand-in: a small connector catalogue and the connection a control holds (type, parts, options).
//
// A connector is a Node: name, code (ConnectorType), ext, browser, deprecated, caps (capability names),
// modes and emulation (ConnectorMode bit masks), with the lists "entries" (connection parts) and "options".
// A control holds its connection as the property ConnectionTypeName, copies of its connector's entries and
// options (each with its "value") and UIExtra, plus the flags Session and Connected.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionInfo.OptionType;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryName;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryType;
import com.dornenor.di.designsdk.map.ConnectorType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Connectors {
    private static final String FILE_CAPS = "Read Write Insert RawRead RawWrite MustDefineFields"
            + " MayDefineExternalSchema RecordRules MultipleRecordTypes SingleModeEmulation";
    private static final String SQL_CAPS = "Read Write Insert Update Upsert Delete Sql SqlLiterals Tables Multimode"
            + " ClearTable CreateTable DropTable CreateIndex Passthrough MultipleResultSets UserDefinedDataTypes"
            + " RecordOperationRequired SingleModeEmulation";

    public static final List<Node> ALL = List.of(
            connector("Delimited Text", ConnectorType.DLMASCII, "txt", "File", FILE_CAPS, 0x03, 0, fileEntry(),
                    opt("header", OptionType.BOOLEAN, "false", "First record holds the field names"),
                    opt("fielddelimiter", OptionType.TEXT, ",", "Field separator"),
                    opt("encoding", OptionType.ENUM, "ASCII", "Character encoding", "ASCII", "UTF-8")),
            connector("Fixed Text", ConnectorType.FIXASCII, "txt", "File", FILE_CAPS, 0x03, 0, fileEntry(),
                    opt("recordseparator", OptionType.ENUM, "CR-LF", "Record separator", "CR-LF", "LF"),
                    opt("encoding", OptionType.ENUM, "ASCII", "Character encoding", "ASCII", "UTF-8")),
            connector("Binary", ConnectorType.BINARY, "bin", "File", FILE_CAPS, 0x03, 0, fileEntry(),
                    opt("recordlength", OptionType.NUMBER, "0", "Record length")),
            connector("XML", ConnectorType.XML2, "xml", "File",
                    "Read Write Insert HierchicalRecords MultipleRecordTypes DefinesMultipleRecordTypes"
                            + " MayDefineExternalSchema", 0x01, 0, fileEntry(),
                    opt("encoding", OptionType.ENUM, "UTF-8", "Character encoding", "UTF-8", "UTF-16")),
            connector("ODBC 3.x", ConnectorType.ODBC3, "", "Table", SQL_CAPS, 0x3f, 0x14,
                    entry("database", EntryName.DATABASE, EntryType.LIST, true, true),
                    entry("user", EntryName.USERNAME, EntryType.EDIT, false, true),
                    entry("password", EntryName.PASSWORD, EntryType.PASSWORD, false, true),
                    entry("table", EntryName.TABLE, EntryType.LIST, false, false),
                    entry("extra", EntryName.EXTRA, EntryType.EDIT, false, false),
                    opt("autocommit", OptionType.BOOLEAN, "false", "Commit every statement"),
                    opt("commitfrequency", OptionType.NUMBER, "0", "Records per transaction")),
            connector("MySQL", ConnectorType.MYSQL, "", "Table", SQL_CAPS, 0x3f, 0x14,
                    entry("server", EntryName.SERVER, EntryType.EDIT, true, true),
                    entry("database", EntryName.DATABASE, EntryType.LIST, true, true),
                    entry("user", EntryName.USERNAME, EntryType.EDIT, false, true),
                    entry("password", EntryName.PASSWORD, EntryType.PASSWORD, false, true),
                    entry("table", EntryName.TABLE, EntryType.LIST, false, false),
                    entry("mode", EntryName.SQLTYPE, EntryType.ENUM, false, false, "Table", "Query"),
                    opt("autocommit", OptionType.BOOLEAN, "false", "Commit every statement")),
            connector("Excel 97", ConnectorType.EXCEL8, "xls", "File", FILE_CAPS, 0x01, 0, fileEntry())
                    .set("deprecated", true));

    private Connectors() {
    }

    private static Node connector(String name, ConnectorType type, String ext, String browser, String caps,
            int modes, int emulation, Node... items) {
        Node c = new Node("name", name, "code", type.getType(), "ext", ext, "browser", browser,
                "caps", " " + caps + " ", "modes", modes, "emulation", emulation);
        for (Node item : items) {
            c.list(item.get("field") != null ? "entries" : "options").add(item);
        }
        return c;
    }

    private static Node fileEntry() {
        return entry("file", EntryName.FILE, EntryType.FILELIST, true, false);
    }

    private static Node entry(String name, EntryName field, EntryType type, boolean required, boolean session,
            String... values) {
        Node e = new Node("name", name, "field", field.ordinal(), "type", type.ordinal(), "required", required,
                "session", session, "prompt", Character.toUpperCase(name.charAt(0)) + name.substring(1));
        for (String v : values) {
            e.list("values").add(new Node("name", v));
        }
        return e;
    }

    private static Node opt(String name, OptionType type, String dflt, String description, String... values) {
        Node o = new Node("name", name, "alias", name, "type", type.ordinal(), "default", dflt,
                "description", description, "before", true, "editable", true, "visible", true, "saveable", true);
        for (String v : values) {
            o.list("values").add(new Node("name", v, "value", v, "description", v));
        }
        return o;
    }

    /** The connector of this name, or null. */
    private static Node find(String name) {
        for (Node c : ALL) {
            if (c.str("name").equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    /** The connector of this name (25003 if there is none). */
    public static Node require(String name) throws DesignSdkException {
        Node con = find(name);
        if (con == null) {
            throw Engine.fail(25003, "Unknown connection type '" + name + "'");
        }
        return con;
    }

    /** The connector a control is set to, or null. */
    public static Node of(Node control) {
        return find(control.str("ConnectionTypeName"));
    }

    /**
     * Sets a control's connection type (null or "" for none; 25003 if unknown): installs the connector's
     * parts and options and drops the connection; keep carries the earlier values over by name.
     */
    public static void install(Node control, String type, boolean keep) throws DesignSdkException {
        Node con = type == null || type.isEmpty() ? null : require(type);
        List<Node> entries = new ArrayList<>(control.list("entries"));
        List<Node> options = new ArrayList<>(control.list("options"));
        control.list("entries").clear();
        control.list("options").clear();
        control.set("ConnectionTypeName", con == null ? "" : con.str("name")).set("Session", false)
                .set("Connected", false);
        if (con != null) {
            con.list("entries").forEach(e -> control.list("entries").add(e.copy()));
            con.list("options").forEach(o -> control.list("options").add(o.copy()));
        }
        if (!keep) {
            control.set("UIExtra", "");
            return;
        }
        for (Node e : entries) {
            if (e.get("value") != null) {
                setPart(control, e.str("name"), e.str("value"));
            }
        }
        for (Node o : options) {
            Node now = control.find("options", o.str("name"));
            if (now != null && o.get("value") != null) {
                now.set("value", o.get("value"));
            }
        }
    }

    /** A connection part by name ("" if unset); "uiextra" is the UI extra. */
    public static String part(Node control, String name) {
        if ("uiextra".equalsIgnoreCase(name)) {
            return control.str("UIExtra");
        }
        Node e = control.find("entries", name);
        return e == null ? "" : e.str("value");
    }

    /** Sets a connection part; a part the connector does not list joins the control's entries. */
    public static void setPart(Node control, String name, String value) {
        if ("uiextra".equalsIgnoreCase(name)) {
            control.set("UIExtra", value);
            return;
        }
        Node e = control.find("entries", name);
        if (e == null) {
            e = new Node("name", name, "field", EntryName.OTHER.ordinal(), "type", EntryType.EDIT.ordinal(),
                    "prompt", name);
            control.list("entries").add(e);
        }
        e.set("value", value);
    }

    /** An option of the control's connector (25006 if it has none of that name). */
    public static Node option(Node control, String name) throws DesignSdkException {
        Node o = control.find("options", name);
        if (o == null) {
            throw Engine.fail(25006, "Unknown option '" + name + "'");
        }
        return o;
    }

    public static String optionValue(Node control, String name) throws DesignSdkException {
        Node o = option(control, name);
        return o.get("value") != null ? o.str("value") : o.str("default");
    }

    /** The whole connection as one string: type, then parts, options and UI extra that hold a value. */
    public static String connectString(Node control) {
        StringBuilder sb = new StringBuilder("type=").append(enc(control.str("ConnectionTypeName")));
        for (Node e : control.list("entries")) {
            if (!e.str("value").isEmpty()) {
                sb.append(";part.").append(enc(e.str("name"))).append('=').append(enc(e.str("value")));
            }
        }
        for (Node o : control.list("options")) {
            if (o.get("value") != null) {
                sb.append(";option.").append(enc(o.str("name"))).append('=').append(enc(o.str("value")));
            }
        }
        if (!control.str("UIExtra").isEmpty()) {
            sb.append(";uiextra=").append(enc(control.str("UIExtra")));
        }
        return sb.toString();
    }

    /** Restores a connection written by connectString; null or "" leaves the control without one. */
    public static void setConnectString(Node control, String s) throws DesignSdkException {
        String[] items = s == null || s.isEmpty() ? new String[0] : s.split(";");
        String type = items.length > 0 && items[0].startsWith("type=") ? dec(items[0].substring(5)) : "";
        install(control, type, false);
        for (String item : items) {
            int eq = item.indexOf('=');
            String key = dec(item.substring(0, Math.max(eq, 0)));
            String value = dec(item.substring(eq + 1));
            if (key.startsWith("part.") || key.equals("uiextra")) {
                setPart(control, key.substring(key.indexOf('.') + 1), value);
            } else if (key.startsWith("option.")) {
                option(control, key.substring(7)).set("value", value);
            } else if (!key.equals("type")) {
                throw Engine.fail(25018, "Bad connect string item '" + item + "'");
            }
        }
    }

    /** Refuses (25009) a control without a connection type or, for a connection, without its required parts. */
    public static void checkConnectable(Node control, boolean parts) throws DesignSdkException {
        if (control.str("ConnectionTypeName").isEmpty()) {
            throw Engine.fail(25009, "No connection type set");
        }
        for (Node e : parts ? control.list("entries") : List.<Node>of()) {
            if (e.flag("required") && e.str("value").isEmpty()) {
                throw Engine.fail(25009, "Connection part '" + e.str("name") + "' is required");
            }
        }
    }

    /** The values a connected control holds in its parts of one kind (database, table); 25009 unconnected. */
    public static List<String> listed(Node control, EntryName field) throws DesignSdkException {
        if (!control.flag("Connected")) {
            throw Engine.fail(25009, "Not connected");
        }
        List<String> l = new ArrayList<>();
        for (Node e : control.list("entries")) {
            if (e.num("field") == field.ordinal() && !e.str("value").isEmpty()) {
                l.add(e.str("value"));
            }
        }
        return l;
    }

    /** Whether the control's connector has a capability (false without a connector). */
    public static boolean cap(Node control, String name) {
        Node con = of(control);
        return con != null && con.str("caps").contains(" " + name + " ");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
