// Engine stand-in: the global variables of a process (count, name by index, add, remove).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class VariablesContainerHandler {
    private VariablesContainerHandler() {
    }

    private static List<Node> variables(int ref) {
        return Processes.process(ref).list("variables");
    }

    static int nGetCount(int reference) {
        return variables(reference).size();
    }

    static String nGetName(int reference, int index) {
        return Processes.nameAt(variables(reference), index);
    }

    static void nAddVariable(int reference, String name) throws DesignSdkException {
        Processes.add(variables(reference), name, "Datatype", "Variant");
    }

    static void nRemoveVariable(int reference, String name) {
        Processes.remove(variables(reference), name);
    }
}
