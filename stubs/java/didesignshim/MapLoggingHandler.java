// Engine stand-in: a map's log file, mask, clear, flush and field count, kept on the map node.
package didesignshim;

final class MapLoggingHandler {
    private MapLoggingHandler() {
    }

    static Node node(int ref) {
        return Maps.map(ref);
    }
}
