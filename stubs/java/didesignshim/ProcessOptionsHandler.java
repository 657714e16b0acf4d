// Engine stand-in: the general options of a process (max threads, break on first error, syslog, logging), kept as properties of the process node.
package didesignshim;

final class ProcessOptionsHandler {
    private ProcessOptionsHandler() {
    }

    static Node node(int ref) {
        return Processes.process(ref);
    }
}
