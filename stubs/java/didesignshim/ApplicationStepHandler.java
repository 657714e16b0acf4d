// Engine stand-in: the properties of an application step (command line, working directory, window state), kept in the step's node.
package didesignshim;

final class ApplicationStepHandler {
    private ApplicationStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
