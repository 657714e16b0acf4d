// Engine stand-in: a component by (category, name), shared with queue components, and the component catalogues.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class ComponentHandler {
    private ComponentHandler() {
    }

    static Node node(int ref, int category, String name) {
        return Processes.component(ref, category, name);
    }

    /** Renames a component; the component steps that use it follow. */
    static void nSetName(int ref, int category, String oldName, String newName) {
        Node p = Processes.process(ref);
        Processes.rename(Processes.components(p, category), oldName, newName);
        for (Node s : p.list("steps")) {
            if (s.num("ComponentCategory") == category && oldName.equals(s.get("Component"))) {
                s.set("Component", newName);
            }
        }
    }

    static void nGetComponentTypes(int category, int engineVersion, List<String> types) {
        Processes.fill(types, Processes.COMPONENT_TYPES.get(category));
    }

    static String nBestMatch(int category, int engineVersion, String typeToMatch, String versionToMatch) {
        return Processes.listed(Processes.COMPONENT_TYPES.get(category), typeToMatch);
    }

    static void nSetType(int ref, int category, String name, String type, String version) {
        node(ref, category, name).set("Type", type).set("ComponentVersion", version);
    }

    static String nGetOption(int ref, int category, String name, String option) {
        return Processes.getOption(node(ref, category, name), option);
    }

    static void nSetOption(int ref, int category, String name, String option, String value) {
        Processes.setOption(node(ref, category, name), option, value);
    }

    static boolean nDeleteOption(int ref, int category, String name, String option) {
        return Processes.deleteOption(node(ref, category, name), option);
    }

    static void nGetSetOptions(int ref, int category, String name, List<String> options) {
        Processes.getSetOptions(node(ref, category, name), options);
    }

    static String nGetOptionValue(int ref, int category, String name, String option) {
        return nGetOption(ref, category, name, option);
    }

    /** Queue components support transactions; the other categories do not. */
    static boolean nSupportsTransactions(int ref, int category, String name) {
        return category == Processes.QUEUE;
    }

    static boolean nSetTransactionIndicator(int ref, int category, String name, boolean transactions) {
        if (!nSupportsTransactions(ref, category, name)) {
            return false;
        }
        node(ref, category, name).set("TransactionIndicator", transactions);
        return true;
    }

    /** Connecting needs a component type; the stand-in then only keeps the connected flag. */
    static void nConnect(int ref, int category, String name) throws DesignSdkException {
        nTestConnect(ref, category, name);
        node(ref, category, name).set("Connected", true);
    }

    static void nDisconnect(int ref, int category, String name) {
        node(ref, category, name).set("Connected", false);
    }

    static void nTestConnect(int ref, int category, String name) throws DesignSdkException {
        if (node(ref, category, name).str("Type").isEmpty()) {
            throw Engine.fail(25553, "Component " + name + " has no type to connect with");
        }
    }

    static void nAvailableActions(int ref, int category, String name, List<String> actions) {
        node(ref, category, name);
        Processes.fill(actions, Processes.ACTIONS.get(category));
    }
}
