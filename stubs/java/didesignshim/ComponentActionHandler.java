// Engine stand-in: the parameter values of a component step's action (by parameter index).
package didesignshim;

final class ComponentActionHandler {
    private ComponentActionHandler() {
    }

    static Node node(int ref, String stepName) {
        return Processes.one(Processes.step(ref, stepName), "parameters");
    }

    static int nGetParameterCount(int ref, String stepName) {
        return Processes.parameters(Processes.step(ref, stepName)).size();
    }
}
