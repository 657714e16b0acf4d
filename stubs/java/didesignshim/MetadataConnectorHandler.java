// Engine stand-in: a V10 control's metadata connector (type, entries, options, parts, schema).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionInfo.OptionType;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryName;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryType;

final class MetadataConnectorHandler {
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

    /** The stand-in reads no metadata, so the schema offered is the control's own layout. */
    static String nGetSchema(int ref, int controlNumber) {
        return Layouts.schemaString(ref, controlNumber);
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
