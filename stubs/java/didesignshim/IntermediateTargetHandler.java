// Engine stand-in: the intermediate targets of a V10 map (temp targets, lookups, joins) and join settings.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class IntermediateTargetHandler {
    private IntermediateTargetHandler() {
    }

    /** The intermediate's node serves JoinType, JoinLeftSide and JoinDistinct. */
    static Node node(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber);
    }

    private static List<Node> all(int ref) {
        return Maps.controls(Maps.map(ref), "intermediate");
    }

    static int nGetIntermediateCount(int ref) {
        return all(ref).size();
    }

    static int nGetIntermediateRef(int ref, int idx) {
        return all(ref).get(idx).num("cn");
    }

    static int nGetIntermediateRefForName(int ref, String name) {
        return Maps.numberOf(ref, "intermediate", name);
    }

    static int nGetIntermediateType(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber).num("itype");
    }

    /** Lookups are the intermediates of types 1 to 5, temp targets those of type 0. */
    static void nGetLookupNames(int ref, List<String> names) {
        all(ref).stream().filter(c -> c.num("itype") != 0).forEach(c -> names.add(c.str("name")));
    }

    static void nGetTempTargetNames(int ref, List<String> names) {
        all(ref).stream().filter(c -> c.num("itype") == 0).forEach(c -> names.add(c.str("name")));
    }

    static void nMove(int ref, int index, int newPosition) {
        List<Node> im = all(ref);
        Layouts.move(im, index, newPosition);
        List<Node> controls = Maps.map(ref).list("controls");
        controls.removeAll(im);
        controls.addAll(im);
    }

    static void nRemove(int ref, int controlNumber) throws DesignSdkException {
        Maps.remove(ref, "intermediate", controlNumber);
    }
}
