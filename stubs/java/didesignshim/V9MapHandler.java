// Engine stand-in: the macrosets and macros a V9 map keeps, and its files.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MacroConfiguration;

import java.util.ArrayList;
import java.util.List;

final class V9MapHandler {
    private V9MapHandler() {
    }

    static void nGetMacrosets(int ref, List<String> macrosets) {
        Maps.map(ref).list("macrosets").forEach(n -> macrosets.add(n.str("name")));
    }

    static void nSetMacrosets(int ref, List<String> names) {
        List<Node> sets = Maps.map(ref).list("macrosets");
        sets.clear();
        names.forEach(n -> sets.add(new Node("name", n)));
    }

    static void nGetMacroNames(int ref, List<String> names) {
        Maps.map(ref).list("macros").forEach(n -> names.add(n.str("name")));
        names.sort(String.CASE_INSENSITIVE_ORDER);
    }

    static String nGetMacroValue(int ref, String name) {
        Node m = Maps.map(ref).find("macros", name);
        return m == null ? null : (String) m.get("value");
    }

    static void nAddMacro(int ref, String name, String value) {
        nRemoveMacro(ref, name);
        Maps.map(ref).list("macros").add(new Node("name", name, "value", value));
    }

    static void nRemoveMacro(int ref, String name) {
        Maps.map(ref).list("macros").removeIf(n -> n.str("name").equalsIgnoreCase(name));
    }

    static void nClearMacros(int ref) {
        Maps.map(ref).list("macros").clear();
    }

    /** Replaces the map with the tf file and the map file it names. */
    /** Loads the map; its macro sets and macros become its context's too, as on a new map. */
    static void nLoadMap(int ref, String tfname) throws DesignSdkException {
        MapFiles.load(ref, tfname);
        MacroConfiguration context = Contexts.owned(ref + ":false").getMacroConfiguration();
        List<String> sets = new ArrayList<>();
        nGetMacrosets(ref, sets);
        sets.remove("GLOBAL");
        context.setMacrosets(sets);
        context.clearMacros();
        Maps.map(ref).list("macros").forEach(n -> context.addMacro(n.str("name"), n.str("value")));
    }

    static void nSaveMap(int ref, String tfname, String mapname) throws DesignSdkException {
        MapFiles.saveTf(ref, tfname, mapname);
        MapFiles.saveMap(ref, mapname);
    }
}
