// Engine stand-in: the ordered steps of a process (add, remove, count, name by index).
package didesignshim;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.Step;
import com.dornenor.di.designsdk.process.steps.StepInstance;

final class StepContainerHandler {
    private StepContainerHandler() {
    }

    static int nStepCount(int ref) {
        return Processes.process(ref).list("steps").size();
    }

    static String nGetStepName(int ref, int index) {
        return Processes.nameAt(Processes.process(ref).list("steps"), index);
    }

    /** Adds a step of a type the process's version supports; its defaults are seeded here. */
    static int nAddStep(int ref, String stepName, String type) throws DesignSdkException {
        Node p = Processes.process(ref);
        ArtifactVersion version = p.num("engineVersion") == 10 ? ArtifactVersion.V10 : ArtifactVersion.V9;
        if (!StepInstance.supportsStepType(version, Step.StepType.valueOf(type))) {
            throw Engine.fail(28001, "Unsupported step type: '" + type + "'");
        }
        Processes.add(p.list("steps"), stepName, "type", type, "Enabled", true);
        return p.list("steps").size() - 1;
    }

    /** Removes a step and the links that lead from it to other steps. */
    static void nRemoveStep(int ref, String name) {
        Node p = Processes.process(ref);
        Processes.remove(p.list("steps"), name);
        for (Node s : p.list("steps")) {
            Processes.remove(s.list("predecessors"), name);
        }
    }
}
