// Engine stand-in: a source's query statement and query statement file, kept on the control node.
package didesignshim;

final class SourceRepHandler {
    private SourceRepHandler() {
    }

    static Node node(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber);
    }
}
