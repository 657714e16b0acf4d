// Engine stand-in: the log settings of a process, kept as properties of the process node.
package didesignshim;

final class ProcessLoggingHandler {
    private ProcessLoggingHandler() {
    }

    static Node node(int ref) {
        return Processes.process(ref);
    }
}
