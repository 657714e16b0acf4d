// Engine stand-in: a global variable of a process (datatype string, public, value, description, rename).
package didesignshim;

final class ProcessUserVariableHandler {
    private ProcessUserVariableHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.variable(ref, name);
    }

    static void nSetName(int ref, String oldName, String newName) {
        Processes.rename(Processes.process(ref).list("variables"), oldName, newName);
    }
}
