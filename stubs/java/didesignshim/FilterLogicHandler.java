// Engine stand-in: a control's filter, a list of expressions with a cursor, and its record limit.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class FilterLogicHandler {
    private FilterLogicHandler() {
    }

    /** The filter serves FilterPosition (unchecked) and FilterRecordLimit (no limit until set). */
    static Node node(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "filter", "FilterRecordLimit", Long.MAX_VALUE);
    }

    static int nFilterCount(int ref, int controlNumber) {
        return node(ref, controlNumber).list("filters").size();
    }

    static String nGetFilterExpression(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.at(node(ref, controlNumber), "filters", "FilterPosition", 25017).str("expression");
    }

    static void nSetFilterExpression(int ref, int controlNumber, String expression) throws DesignSdkException {
        Layouts.at(node(ref, controlNumber), "filters", "FilterPosition", 25017).set("expression", expression);
    }

    static void nInsertFilterBefore(int ref, int controlNumber) {
        insert(node(ref, controlNumber), 0);
    }

    static void nInsertFilterAfter(int ref, int controlNumber) {
        insert(node(ref, controlNumber), 1);
    }

    /** A new expression at the cursor or after it (within the list); the cursor moves to it. */
    private static void insert(Node filter, int offset) {
        filter.set("FilterPosition", Layouts.insert(filter.list("filters"), filter.num("FilterPosition") + offset,
                new Node("expression", "")));
    }

    static void nDeleteFilter(int ref, int controlNumber) throws DesignSdkException {
        Node filter = node(ref, controlNumber);
        filter.list("filters").remove(Layouts.at(filter, "filters", "FilterPosition", 25017));
        Layouts.clamp(filter, "FilterPosition", filter.list("filters").size());
    }

    static void nClearFilterLogic(int ref, int controlNumber) {
        node(ref, controlNumber).set("FilterPosition", 0).list("filters").clear();
    }
}
