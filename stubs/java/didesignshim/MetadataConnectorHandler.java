// Engine stand-in: a V10 control's metadata connector (type, entries, options, parts, schema), and the metadata a
// Delimited Text file offers (its header line), which V9 records read too.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionInfo.OptionType;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryName;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

final class MetadataConnectorHandler {
    private static final ObjectMapper JSON = new ObjectMapper();

    private MetadataConnectorHandler() {
    }

    /** The metadata connection of a control: a connector type with its parts and options, as Connectors keeps it. */
    private static Node meta(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "metadata");
    }

    /** One of the catalogue's connectors, or "" for none (25003 for another). */
    static void nSetConnectorType(int ref, int controlNumber, String connectorType) throws DesignSdkException {
        Connectors.install(meta(ref, controlNumber), connectorType, false);
    }

    static String nGetPart(int ref, int controlNumber, String name) {
        return Connectors.part(meta(ref, controlNumber), name);
    }

    static void nSetPart(int ref, int controlNumber, String name, String value) {
        Connectors.setPart(meta(ref, controlNumber), name, value);
    }

    static String nGetOption(int ref, int controlNumber, String option) throws DesignSdkException {
        return Connectors.optionValue(meta(ref, controlNumber), option);
    }

    static void nSetOption(int ref, int controlNumber, String option, String value) throws DesignSdkException {
        Connectors.option(meta(ref, controlNumber), option).set("value", value);
    }

    /** The schema the metadata offers: one record named after the file, with a Text field per column name. */
    static String nGetSchema(int ref, int controlNumber) throws DesignSdkException {
        Node meta = meta(ref, controlNumber);
        String file = Connectors.part(meta, "file");
        ObjectNode schema = JSON.createObjectNode();
        ArrayNode fields = schema.putArray("rootDefs").addObject().put("name", recordName(file)).putArray("fields");
        for (String column : columns(meta.str("ConnectionTypeName"), file, meta)) {
            fields.addObject().put("name", column).put("type", "Text");
        }
        return schema.toString();
    }

    /**
     * What a Delimited Text file offers as metadata: its first line (the only one read) split on the field delimiter
     * of the connection (null: the connector's default). Another connector type, or a file that cannot be read,
     * fails with 25052.
     */
    static String[] columns(String type, String file, Node connection) throws DesignSdkException {
        if (!"Delimited Text".equalsIgnoreCase(type)) {
            throw Engine.fail(MapFiles.LOAD_SCHEMA, "Unable to read metadata of connector type '" + type + "'");
        }
        String delimiter = Connectors.optionValue(connection != null ? connection : Connectors.require(type),
                "fielddelimiter");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String first = in.readLine();
            return (first != null ? first : "").split(Pattern.quote(delimiter));
        } catch (IOException e) {
            throw Engine.fail(MapFiles.LOAD_SCHEMA, "Unable to read '" + file + "': " + e.getMessage());
        }
    }

    /** A metadata file's record name: the file's name without its extension. */
    static String recordName(String file) {
        String name = new File(file).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Hands each connection part of the connector to the receiver's addConnectionEntry. */
    static void nGetConnectionEntries(Object self, int ref, int controlNumber) {
        for (Node e : meta(ref, controlNumber).list("entries")) {
            EntryType type = EntryType.values()[e.num("type")];
            String kind = type == EntryType.FILELIST ? "FILE" : type == EntryType.REPOSITORY_FILE ? "REPFILE"
                    : type == EntryType.EDIT || type == EntryType.LIST || type == EntryType.SQL_SELECTOR ? "TEXT"
                    : type.name();
            Layouts.call(self, "addConnectionEntry", e.str("name"), EntryName.values()[e.num("field")].name(), kind,
                    e.str("prompt"));
        }
    }

    /** Hands each option of the connector, with its allowed values, to the receiver's addOption. */
    static void nGetOptionEntries(Object self, int ref, int controlNumber) {
        for (Node o : meta(ref, controlNumber).list("options")) {
            OptionType type = OptionType.values()[o.num("type")];
            String kind = type == OptionType.DIR ? "FOLDER" : type == OptionType.FILEDIR ? "FILE" : type.name();
            Object info = Layouts.call(self, "addOption", o.str("name"), o.str("alias"), kind, o.str("default"),
                    o.str("description"));
            o.list("values").forEach(v -> Layouts.call(info, "addAllowableValue", v.str("name"), v.str("value"),
                    v.str("description")));
        }
    }
}
