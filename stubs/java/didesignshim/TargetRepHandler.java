// Engine stand-in: a target's output mode, expression test, browser type and mangled field names.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class TargetRepHandler {
    private TargetRepHandler() {
    }

    /** The control node serves Mode (a ConnectorMode native value, 0 = Replace). */
    static Node node(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber);
    }

    /** The stand-in converts no data, so there is nothing to test. */
    static void nTestExpressions(int ref, int controlNumber, boolean resetData, long testRecordIndex) {
        node(ref, controlNumber);
    }

    static String nGetBrowserType(String targetType) throws DesignSdkException {
        return Connectors.require(targetType).str("browser");
    }

    /** A field name with every character that is not a letter, digit or '_' replaced by '_'. */
    static String nGetMangledName(int ref, int controlNumber, String name) {
        node(ref, controlNumber);
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
