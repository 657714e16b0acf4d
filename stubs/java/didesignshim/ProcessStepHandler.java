// Engine stand-in: the properties of a process step (process file, inherit transaction), kept in the step's node.
package didesignshim;

final class ProcessStepHandler {
    private ProcessStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
