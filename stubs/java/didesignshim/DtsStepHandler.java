// Engine stand-in: the properties of a DTS step (package and server properties), kept in the step's node.
package didesignshim;

final class DtsStepHandler {
    private DtsStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
