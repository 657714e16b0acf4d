// Engine stand-in: the constants of a V10 map: list, add, remove, name (unique), type, value, description.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.Constants;

import java.util.List;

final class ConstantsHandler {
    private ConstantsHandler() {
    }

    private static List<Node> constants(int ref) {
        return Maps.map(ref).list("constants");
    }

    /** The constant's node serves Type, Value and Description. */
    static Node node(int ref, int index) {
        return constants(ref).get(index);
    }

    static void nBuildList(Constants self, int ref, List<Constants.Constant> set) {
        List<Node> all = constants(ref);
        for (int i = 0; i < all.size(); i++) {
            Node c = all.get(i);
            set.add(self.addConstant(i, c.str("name"), c.str("Type"), c.str("Value"), c.str("Description")));
        }
    }

    static void nAddConstant(int ref) {
        constants(ref).add(new Node("Type", "string"));
    }

    static void nRemoveConstant(int ref, int index) {
        constants(ref).remove(index);
    }

    static void nSetName(int ref, int index, String name) throws DesignSdkException {
        Layouts.rename(constants(ref), node(ref, index), name, 25014);
    }
}
