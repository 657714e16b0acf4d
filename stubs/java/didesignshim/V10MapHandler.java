// Engine stand-in: adding and removing the sources and targets of a V10 map by name.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class V10MapHandler {
    private V10MapHandler() {
    }

    static int addSourceRef(int ref, String name) throws DesignSdkException {
        return Maps.addNamed(ref, "source", name);
    }

    static int addTargetRef(int ref, String name) throws DesignSdkException {
        return Maps.addNamed(ref, "target", name);
    }

    static int addIntermediateRef(int ref, int type, String name) throws DesignSdkException {
        int cn = Maps.addNamed(ref, "intermediate", name);
        Maps.control(ref, cn).set("itype", type);
        return cn;
    }

    static void nRemoveSource(int ref, int control) throws DesignSdkException {
        Maps.remove(ref, "source", control);
    }

    static void nRemoveTarget(int ref, int control) throws DesignSdkException {
        Maps.remove(ref, "target", control);
    }

    /** The validators' progress log: a sink. */
    static void nLogMessage(int ref, int type, int errorCode, String message) {
        Maps.map(ref);
    }

    /** Opens the map the runtime configuration names (or overrideEP) and rebuilds it. */
    static void loadRTC(int ref, String tfname, String overrideEP) throws DesignSdkException {
        RtcLoader.load(ref, tfname, overrideEP);
    }
}
