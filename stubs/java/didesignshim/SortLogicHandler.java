// Engine stand-in: a source's sort keys, a list with a cursor, and whether duplicate records are kept.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class SortLogicHandler {
    private SortLogicHandler() {
    }

    private static Node sort(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "sort");
    }

    /** The key at the cursor serves FieldDefinition, FieldExpression, FieldLength, FieldType and SortAscending. */
    static Node node(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.at(sort(ref, controlNumber), "keys", "pos", 25017);
    }

    static int nSortCount(int ref, int controlNumber) {
        return sort(ref, controlNumber).list("keys").size();
    }

    static int nGetFieldPosition(int ref, int controlNumber) {
        return sort(ref, controlNumber).num("pos");
    }

    static void nSetFieldPosition(int ref, int controlNumber, int pos) {
        sort(ref, controlNumber).set("pos", pos);
    }

    static boolean nIsDuplicateRecordsAllowed(int ref, int controlNumber) {
        return sort(ref, controlNumber).flag("duplicates");
    }

    static void nSetDuplicateRecordsAllowed(int ref, int controlNumber, boolean allow) {
        sort(ref, controlNumber).set("duplicates", allow);
    }

    static void nInsertFieldBefore(int ref, int controlNumber) {
        insert(sort(ref, controlNumber), 0);
    }

    static void nInsertFieldAfter(int ref, int controlNumber) {
        insert(sort(ref, controlNumber), 1);
    }

    /** A new ascending text key at the cursor or after it (within the list); the cursor moves to it. */
    private static void insert(Node sort, int offset) {
        sort.set("pos", Layouts.insert(sort.list("keys"), sort.num("pos") + offset,
                new Node("SortAscending", true, "FieldLength", 0L)));
    }

    static void nDeleteField(int ref, int controlNumber) throws DesignSdkException {
        Node sort = sort(ref, controlNumber);
        sort.list("keys").remove(node(ref, controlNumber));
        Layouts.clamp(sort, "pos", sort.list("keys").size());
    }

    static void nClearSortLogic(int ref, int controlNumber) {
        sort(ref, controlNumber).set("pos", 0).list("keys").clear();
    }
}
