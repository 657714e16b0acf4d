// Engine stand-in: the global variables of a map (addressed by the map's handle): count, add, remove.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class UserVariablesHandler {
    private UserVariablesHandler() {
    }

    static List<Node> variables(int ref) {
        return Maps.map(ref).list("variables");
    }

    /** Appends a variable and returns its index. */
    static int nCreateVariable(int ref) {
        variables(ref).add(new Node());
        return variables(ref).size() - 1;
    }

    static int nVariablesCount(int ref) {
        return variables(ref).size();
    }

    static void nRemoveVariable(int ref, int idx) throws DesignSdkException {
        List<Node> l = variables(ref);
        l.remove(Layouts.at(l, idx, 25017));
    }
}
