// Engine stand-in: the profile settings of a process, kept as properties of the process node.
package didesignshim;

final class ProcessProfilingHandler {
    private ProcessProfilingHandler() {
    }

    static Node node(int ref) {
        return Processes.process(ref);
    }
}
