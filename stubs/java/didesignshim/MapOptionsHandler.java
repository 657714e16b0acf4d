// Engine stand-in: a map's maximum error count, kept on the map node.
package didesignshim;

final class MapOptionsHandler {
    private MapOptionsHandler() {
    }

    static Node node(int ref) {
        return Maps.map(ref);
    }
}
