// Engine stand-in: a map's version info (six strings), kept on the map node.
package didesignshim;

final class MapVersionInfoHandler {
    private MapVersionInfoHandler() {
    }

    static Node node(int ref) {
        return Maps.map(ref);
    }
}
