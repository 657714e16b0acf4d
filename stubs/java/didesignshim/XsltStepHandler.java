// Engine stand-in: the properties of an XSLT step (source, target, stylesheet), kept in the step's node.
package didesignshim;

final class XsltStepHandler {
    private XsltStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }
}
