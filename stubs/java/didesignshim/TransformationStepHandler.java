// Engine stand-in: the properties of a V9 transformation step (map file, source and target sessions, override), kept in the step's node.
package didesignshim;

final class TransformationStepHandler {
    private TransformationStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
