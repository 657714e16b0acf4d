// Engine stand-in: the properties of a SQL step (query, statement file, session name), kept in the step's node.
package didesignshim;

final class SqlStepHandler {
    private SqlStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
