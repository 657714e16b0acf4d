// Engine stand-in: a map's profiling switch, mask and output file, kept on the map node.
package didesignshim;

final class MapProfilingHandler {
    private MapProfilingHandler() {
    }

    static Node node(int ref) {
        return Maps.map(ref);
    }
}
