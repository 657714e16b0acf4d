// Engine stand-in: the reference of a V10 SQL session to its .session file, kept in the session's node.
package didesignshim;

final class V10SqlSessionHandler {
    private V10SqlSessionHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.session(ref, name);
    }
}
