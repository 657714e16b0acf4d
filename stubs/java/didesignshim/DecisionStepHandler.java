// Engine stand-in: the properties of a decision step (expression), kept in the step's node.
package didesignshim;

final class DecisionStepHandler {
    private DecisionStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
