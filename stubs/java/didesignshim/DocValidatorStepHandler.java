// Engine stand-in: a document validator step (validator type from a small catalogue, document, warnings).
package didesignshim;

import java.util.List;

final class DocValidatorStepHandler {
    private DocValidatorStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }

    static void nGetValidatorTypes(List<String> ret) {
        ret.addAll(Processes.VALIDATOR_TYPES);
    }
}
