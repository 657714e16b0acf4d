// Engine stand-in: the records of a control (record cursor, add, delete, move, names, paths, V10 record types).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class RecordsHandler {
    private RecordsHandler() {
    }

    /** The current record serves its plain properties (description, length, operation, object, browser, ...). */
    static Node node(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.record(ref, controlNumber);
    }

    static int nRecordLayoutCount(int ref, int controlNumber) {
        return Layouts.records(ref, controlNumber).size();
    }

    static int nGetRecordPosition(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber).num("recPos");
    }

    /** Unchecked, as callers put back a saved position; the record is checked when it is used. */
    static void nSetRecordPosition(int ref, int controlNumber, int position) {
        Maps.control(ref, controlNumber).set("recPos", position);
    }

    static void nSetRecordPositionByName(int ref, int controlNumber, String name) throws DesignSdkException {
        nSetRecordPosition(ref, controlNumber, Layouts.indexOf(Layouts.records(ref, controlNumber), name, 25036));
    }

    /** A record's path is its name. */
    static void nSetRecordPositionByPath(int ref, int controlNumber, String path) throws DesignSdkException {
        nSetRecordPositionByName(ref, controlNumber, path);
    }

    static String nGetRecordPath(int ref, int controlNumber) throws DesignSdkException {
        return node(ref, controlNumber).str("name");
    }

    static String nGetRecordName(int ref, int controlNumber) throws DesignSdkException {
        return node(ref, controlNumber).str("name");
    }

    static void nSetRecordName(int ref, int controlNumber, String name) throws DesignSdkException {
        Layouts.rename(Layouts.records(ref, controlNumber), node(ref, controlNumber), name, 25038);
    }

    /** Null while no operation is set. */
    static String nGetRecordOperation(int ref, int controlNumber) throws DesignSdkException {
        return (String) node(ref, controlNumber).get("RecordOperation");
    }

    static void nAddRecord(int ref, int controlNumber, int pos, int reclen) {
        List<Node> recs = Layouts.records(ref, controlNumber);
        Layouts.insert(recs, pos, new Node("name", Layouts.unique(recs, "Record"), "RecordLength", (long) reclen));
    }

    static void nClearRecords(int ref, int controlNumber) {
        Maps.control(ref, controlNumber).list("records").clear();
        nSetRecordPosition(ref, controlNumber, 0);
    }

    static void nDeleteRecord(int ref, int controlNumber, int pos) throws DesignSdkException {
        List<Node> recs = Layouts.records(ref, controlNumber);
        recs.remove(Layouts.at(recs, pos, 25037));
        Layouts.clamp(Maps.control(ref, controlNumber), "recPos", recs.size());
    }

    static void nMoveRecord(int ref, int controlNumber, int pos, int newPosition) throws DesignSdkException {
        List<Node> recs = Layouts.records(ref, controlNumber);
        Layouts.at(recs, pos, 25037);
        Layouts.at(recs, newPosition, 25037);
        Layouts.move(recs, pos, newPosition);
        nSetRecordPosition(ref, controlNumber, newPosition);
    }

    static String nUniqueFieldName(int ref, int controlNumber, String base) throws DesignSdkException {
        return Layouts.unique(Layouts.fields(node(ref, controlNumber)), base);
    }

    static long nGetTotalDataLength(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.fields(node(ref, controlNumber)).stream().mapToLong(f -> f.num("FieldDataLength")).sum();
    }

    /** The record a metadata file of the current record's browser type offers: one, named after the file. */
    static void nGetBrowserRecordList(int ref, int controlNumber, List<String> list) throws DesignSdkException {
        Node rec = node(ref, controlNumber);
        MetadataConnectorHandler.columns(rec.str("BrowserType"), rec.str("BrowserFile"), null);
        list.add(MetadataConnectorHandler.recordName(rec.str("BrowserFile")));
    }

    /** A record's events are a V9 list: one fixed slot per event type. */
    static int nGetEvents(int ref, int controlNumber) throws DesignSdkException {
        return Events.of(node(ref, controlNumber), true);
    }

    /** The root records of a V10 control: the groups of its root type. */
    static void nGetRootRecords(int ref, int controlNumber, List<String> roots) {
        Layouts.records(ref, controlNumber).get(0).list("groups").forEach(g -> roots.add(g.str("name")));
    }

    static void nGetRecordTypes(int ref, int controlNumber, List<String> types) {
        Layouts.records(ref, controlNumber).forEach(r -> types.add(r.str("name")));
    }

    static String nGetRecordType(int ref, int controlNumber) throws DesignSdkException {
        return nGetRecordName(ref, controlNumber);
    }

    static void nSetRecordTypedefName(int ref, int controlNumber, String name) throws DesignSdkException {
        nSetRecordName(ref, controlNumber, name);
    }

    static void nSetRecordTypePosition(int ref, int controlNumber, String name) throws DesignSdkException {
        nSetRecordPositionByName(ref, controlNumber, name);
    }

    /** Names are unique ignoring case, as setRecordTypePosition finds them (25038). */
    static void nAddRecordType(int ref, int controlNumber, String name) throws DesignSdkException {
        Layouts.checkUnique(Layouts.records(ref, controlNumber), null, name, 25038);
        Layouts.records(ref, controlNumber).add(new Node("name", name));
    }

    static void nDeleteRecordType(int ref, int controlNumber, String name) throws DesignSdkException {
        nDeleteRecord(ref, controlNumber, Layouts.indexOf(Layouts.records(ref, controlNumber), name, 25036));
    }
}
