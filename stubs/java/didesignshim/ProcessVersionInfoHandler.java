// Engine stand-in: the version info of a process, kept as properties of the process node.
package didesignshim;

final class ProcessVersionInfoHandler {
    private ProcessVersionInfoHandler() {
    }

    static Node node(int ref) {
        return Processes.process(ref);
    }
}
