// Engine stand-in: the process handle (create, close, name, modules, artifact paths, validation, run refusal, layout).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessEventListener;
import com.dornenor.di.designsdk.process.ProcessInstance;

import java.util.ArrayList;
import java.util.List;

final class ProcessInstanceHandler {
    private ProcessInstanceHandler() {
    }

    static int nCreateInstance(int version) {
        return Processes.PROCESSES.add(new Node("engineVersion", version, "EnableLogging", true));
    }

    static void nCloseInstance(int ref) {
        Processes.PROCESSES.remove(ref);
    }

    static void nSetProcessName(int ref, String name, String fileName) {
        Processes.process(ref).set("name", name).set("file", fileName);
    }

    static void nUnloadMapsAndProcesses(int ref, boolean force) {
        Processes.process(ref).set("forceUnload", force);
    }

    static void nClearExpressionModules(int ref) {
        Processes.process(ref).set("modules", new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    static void nAddExpressionModule(int ref, String module) {
        Node p = Processes.process(ref);
        if (p.get("modules") == null) {
            nClearExpressionModules(ref);
        }
        ((List<String>) p.get("modules")).add(module);
    }

    @SuppressWarnings("unchecked")
    static void nGetExpressionModules(int ref, List<String> modules) {
        Processes.fill(modules, (List<String>) Processes.process(ref).get("modules"));
    }

    /** The copy takes the artifact paths and executable permissions of the process it copies. */
    static void setArtifactPath(ProcessInstance self, ProcessInstance source) {
        Node from = Processes.process(source.getRef());
        Node to = Processes.process(self.getRef());
        for (String key : new String[] {"ArtifactPath", "AllowAllExecutables", "AllowedExecutables"}) {
            to.set(key, from.get(key));
        }
    }

    /** Checks the whole process; the messages are kept for nValidationStep/nValidationMessage. */
    static int nValidate(int ref) throws DesignSdkException {
        Node p = Processes.process(ref);
        List<Node> found = p.list("validation");
        found.clear();
        List<Node> steps = p.list("steps");
        if (steps.isEmpty()) {
            found.add(StepInstanceHandler.problem("", 28035, "The process has no steps"));
        }
        Node start = first(steps, "Start");
        if (!steps.isEmpty() && start == null) {
            found.add(StepInstanceHandler.problem("", 28019, "The process has no Start step"));
        }
        if (!steps.isEmpty() && first(steps, "Stop") == null) {
            found.add(StepInstanceHandler.problem("", 28034, "The process has no Stop step"));
        }
        List<String> reached = reachable(steps, start);
        for (Node s : steps) {
            if (start != null && !reached.contains(s.str("name"))) {
                found.add(StepInstanceHandler.problem(s.str("name"), 28021, "The step cannot be reached from Start"));
            }
            found.addAll(StepInstanceHandler.problems(s));
        }
        return found.isEmpty() ? 0 : found.get(0).num("code");
    }

    private static Node first(List<Node> steps, String type) {
        for (Node s : steps) {
            if (s.str("type").equals(type)) {
                return s;
            }
        }
        return null;
    }

    /** The names of the steps reached from start by following links (a step's predecessors name its sources). */
    private static List<String> reachable(List<Node> steps, Node start) {
        List<String> reached = new ArrayList<>();
        if (start != null) {
            reached.add(start.str("name"));
        }
        for (int i = 0; i < reached.size(); i++) {
            for (Node s : steps) {
                if (!reached.contains(s.str("name")) && Processes.find(s.list("predecessors"), reached.get(i)) != null) {
                    reached.add(s.str("name"));
                }
            }
        }
        return reached;
    }

    static int nValidationMessageCount(int ref) {
        return Processes.process(ref).list("validation").size();
    }

    static String nValidationStep(int ref, int index) {
        return Processes.process(ref).list("validation").get(index).str("step");
    }

    static String nValidationMessage(int ref, int index) {
        return Processes.process(ref).list("validation").get(index).str("text");
    }

    static void nExecute(int ref, ProcessEventListener listener, boolean clearMessages) throws DesignSdkException {
        throw Engine.fail(25546, "Running a process needs a licence");
    }

    static void nAbortExecution(int ref) {
        // nothing runs, so there is nothing to abort
    }

    // Process files: served by ProcessFiles.

    static void nSaveProcess(int ref, String file) throws DesignSdkException {
        ProcessFiles.nSaveProcess(ref, file);
    }

    static void nLoadProcess(int ref, String file, String dir) throws DesignSdkException {
        ProcessFiles.nLoadProcess(ref, file, dir);
    }

    /** The layout string; "{}" (an empty layout) when none was stored. */
    static String nGetPresentationInfo(int ref) {
        Object layout = Processes.process(ref).get("PresentationInfo");
        return layout != null ? (String) layout : "{}";
    }

    static void nSetPresentationInfo(int ref, String presentation) {
        Processes.process(ref).set("PresentationInfo", presentation);
    }
}
