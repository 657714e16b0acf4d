// Engine stand-in: the properties of a scripting step, and the Start and Stop steps (expression, expression file), kept in the step's node.
package didesignshim;

final class ScriptingStepHandler {
    private ScriptingStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
