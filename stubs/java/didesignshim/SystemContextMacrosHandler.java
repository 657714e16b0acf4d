// Engine stand-in: the macro configuration of a system context: macro sets, macros, load of a macro file.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.shared.SystemContextMacros;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SystemContextMacrosHandler {
    private SystemContextMacrosHandler() {
    }

    /** The context's node: the store serves LoadedFile. */
    static Node node(SystemContextMacros m) {
        return Contexts.context(Contexts.ref(m));
    }

    static List<String> getMacrosets(SystemContextMacros m) {
        List<String> sets = new ArrayList<>();
        node(m).list("macrosets").forEach(n -> sets.add(n.str("name")));
        return sets;
    }

    static void setMacrosets(SystemContextMacros m, List<String> macrosets) {
        clearMacrosets(m);
        macrosets.forEach(name -> node(m).list("macrosets").add(new Node("name", name)));
    }

    /** Adds a set at the end; one already listed moves to the end. */
    static void addMacroset(SystemContextMacros m, String component) {
        removeMacroset(m, component);
        node(m).list("macrosets").add(new Node("name", component));
    }

    static void removeMacroset(SystemContextMacros m, String component) {
        node(m).list("macrosets").removeIf(n -> n.str("name").equals(component));
    }

    static void clearMacrosets(SystemContextMacros m) {
        node(m).list("macrosets").clear();
    }

    static List<String> getMacroNames(SystemContextMacros m) {
        List<String> names = new ArrayList<>();
        node(m).list("macros").forEach(n -> names.add(n.str("name")));
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    static String getMacroValue(SystemContextMacros m, String macroName) {
        Node n = node(m).find("macros", macroName);
        return n == null ? null : (String) n.get("value");
    }

    static void addMacro(SystemContextMacros m, String macroName, String macroValue) {
        Node n = node(m).find("macros", macroName);
        if (n == null) {
            node(m).list("macros").add(n = new Node("name", macroName));
        }
        n.set("value", macroValue);
    }

    static void removeMacro(SystemContextMacros m, String macroName) {
        node(m).list("macros").remove(node(m).find("macros", macroName));
    }

    static void clearMacros(SystemContextMacros m) {
        node(m).list("macros").clear();
    }

    /** Takes the GLOBAL set and the context's macro sets of a definitions file; without merge the macros are replaced. */
    static void load(SystemContextMacros m, String filePath, boolean merge) throws DesignSdkException {
        Map<String, String> read = Macros.read(filePath, getMacrosets(m));
        if (!merge) {
            clearMacros(m);
        }
        read.forEach((name, value) -> addMacro(m, name, value));
        node(m).set("LoadedFile", filePath);
    }
}
