// Engine stand-in: one global variable of a map: name, datatype, public, value, description, array bounds.
package didesignshim;

final class MapUserVariableHandler {
    private MapUserVariableHandler() {
    }

    /** The variable's node; the bounds natives key LowerBound/UpperBound by dimension. */
    static Node node(int ref, int idx) {
        return UserVariablesHandler.variables(ref).get(idx);
    }
}
