// Engine stand-in: the map handle (create, close, names, paths, source and target lists, map-level settings).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.ConversionEventListener;
import com.dornenor.di.designsdk.map.MapInstance;
import com.dornenor.di.designsdk.map.WarnOnType;

final class MapInstanceHandler {
    private MapInstanceHandler() {
    }

    /** The map node serves the plain settings: Name, names of its files, handling modes, modules, ... */
    static Node node(int ref) {
        return Maps.map(ref);
    }

    /** A new map; a V9 map comes with its one source, its target and its reject target. */
    static int createInstance(boolean v10) {
        Node m = new Node("v10", v10, "TruncationHandling", -1, "OverflowHandling", -1, "NullHandling", -1,
                "KeyMismatchHandling", -1);
        if (!v10) {
            Maps.addControl(m, "source", "Source");
            Maps.addControl(m, "target", "Target");
            Maps.addControl(m, "target", "Reject");
        }
        return Maps.MAPS.add(m);
    }

    static void closeInstance(int ref) {
        Maps.MAPS.remove(ref);
    }

    static void nSetArtifactPaths(int ref, String tfPath, String mapPath) {
        Maps.map(ref).set("TransformationName", tfPath).set("MapName", mapPath);
    }

    /** The receiver takes the artifact paths of the given map. */
    static void setArtifactPath(MapInstance self, MapInstance instance) {
        Node from = Maps.map(instance.getRef());
        nSetArtifactPaths(self.getRef(), (String) from.get("TransformationName"), (String) from.get("MapName"));
    }

    static int getSourceCount(int ref) {
        return Maps.controls(Maps.map(ref), "source").size();
    }

    static int getTargetCount(int ref) {
        return Maps.controls(Maps.map(ref), "target").size();
    }

    static String getSourceName(int ref, int index) {
        return Maps.controls(Maps.map(ref), "source").get(index).str("name");
    }

    static String getTargetName(int ref, int index) {
        return Maps.controls(Maps.map(ref), "target").get(index).str("name");
    }

    static int getSourceRef(int ref, String name) {
        return Maps.numberOf(ref, "source", name);
    }

    static int getTargetRef(int ref, String name) {
        return Maps.numberOf(ref, "target", name);
    }

    /** The variables of a map are addressed by the map's own handle. */
    static int nGetGlobalVariables(int ref) {
        Maps.map(ref);
        return ref;
    }

    /** The stand-in has no document of default event handlers, so it adds none to a live map: false. */
    static boolean nAddDefaultEventHandlers(int ref) {
        Maps.map(ref);
        return false;
    }

    static WarnOnType getKeyMismatchHandling(MapInstance self) {
        return Maps.keyMismatch(Maps.map(self.getRef()));
    }

    static void setKeyMismatchHandling(MapInstance self, WarnOnType handling) {
        Maps.setKeyMismatch(Maps.map(self.getRef()), handling);
    }

    static int nGetMapEvents(int ref) {
        return Events.ofMap(ref);
    }

    static void executeMap(int ref, ConversionEventListener listener, boolean clear) throws DesignSdkException {
        throw Engine.fail(25546, "Running a map needs a licence");
    }

    static void nAbortExecution(int ref) {
        // nothing runs, so there is nothing to abort
    }

    /** V9 validation; maxerrors carries the validation type's index, handed back as the listener's level. */
    static boolean validateMap(int mapref, int maxerrors, ConversionEventListener evlistener) {
        return MapValidation.validate(mapref, maxerrors, evlistener);
    }

    /** The tf part of a V9 map, naming its map file. */
    static void nSaveTfPart(int mapref, String rtcname, String mapname) throws DesignSdkException {
        MapFiles.saveTf(mapref, rtcname, mapname);
    }

    static void nSaveMapPart(int mapref, String mapname) throws DesignSdkException {
        MapFiles.saveMap(mapref, mapname);
    }
}
