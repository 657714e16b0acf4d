// Engine stand-in: what every step has (type, rename, base properties, options, predecessors, validation).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.ScriptRep;
import com.dornenor.di.designsdk.process.ProcessEventListener;

import java.util.ArrayList;
import java.util.List;

final class StepInstanceHandler {
    private StepInstanceHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }

    static String nGetStepType(int ref, String name) {
        return Processes.step(ref, name).str("type");
    }

    /** Renames a step; the predecessors naming it follow, and its old name still finds it. */
    @SuppressWarnings("unchecked")
    static void nSetStepName(int ref, String name, String newname) throws DesignSdkException {
        Node p = Processes.process(ref);
        Node s;
        try {
            s = Processes.rename(p.list("steps"), name, newname);
        } catch (IllegalArgumentException e) {
            throw Engine.fail(28001, e.getMessage());
        }
        if (s.get("formerNames") == null) {
            s.set("formerNames", new ArrayList<String>());
        }
        ((List<String>) s.get("formerNames")).add(name);
        for (Node other : p.list("steps")) {
            Node pred = Processes.find(other.list("predecessors"), name);
            if (pred != null) {
                pred.set("name", newname);
            }
        }
    }

    static boolean nPauseAtStep(int ref, String name) {
        return Processes.step(ref, name).flag("PauseAtStep");
    }

    static String nGetOption(int ref, String name, String option) {
        return Processes.getOption(Processes.step(ref, name), option);
    }

    static void nSetOption(int ref, String name, String option, String value) {
        Processes.setOption(Processes.step(ref, name), option, value);
    }

    static boolean nDeleteOption(int ref, String name, String option) {
        return Processes.deleteOption(Processes.step(ref, name), option);
    }

    static void nGetSetOptions(int ref, String name, List<String> options) {
        Processes.getSetOptions(Processes.step(ref, name), options);
    }

    static void nClearPredecessors(int ref, String name) {
        Processes.step(ref, name).list("predecessors").clear();
    }

    /** A link from source into the step; the source must be a step of the process. */
    static void nAddPredecessor(int ref, String name, String source, String condition) throws DesignSdkException {
        Node s = Processes.step(ref, name);
        if (Processes.find(Processes.process(ref).list("steps"), source) == null) {
            throw Engine.fail(28020, "Step " + name + " has a link from unknown step " + source);
        }
        Processes.remove(s.list("predecessors"), source);
        s.list("predecessors").add(new Node("name", source, "condition", condition));
    }

    static String nGetPredecessorCondition(int ref, String name, String source) {
        Node pred = Processes.find(Processes.step(ref, name).list("predecessors"), source);
        return pred != null ? pred.str("condition") : "Unconditional";
    }

    static void nGetPredecessors(int instance, String name, List<String> predecessors) {
        for (Node pred : Processes.step(instance, name).list("predecessors")) {
            predecessors.add(pred.str("name"));
        }
    }

    static void nExecute(int instance, String name, ProcessEventListener listener) throws DesignSdkException {
        throw Engine.fail(25546, "Running a step needs a licence");
    }

    static int nValidate(int instance, String name, List<String> messages) throws DesignSdkException {
        List<Node> found = problems(Processes.step(instance, name));
        for (Node n : found) {
            messages.add(n.str("text"));
        }
        return found.isEmpty() ? 0 : found.get(0).num("code");
    }

    static Node problem(String step, int code, String text) {
        return new Node("step", step, "code", code, "text", text);
    }

    /** The properties a step of its type needs, checked plainly from what it holds. */
    static List<Node> problems(Node s) throws DesignSdkException {
        List<Node> found = new ArrayList<>();
        String name = s.str("name");
        switch (s.str("type")) {
            case "Scripting":
                required(found, name, s.str("Expression") + s.str("ExpressionFile"), 28008, "The step has no expression");
                // a Scripting step's expression is checked as Start's and Stop's are
            case "Start":
            case "Stop":
                expression(found, name, s.str("Expression"), 28009);
                break;
            case "Decision":
                required(found, name, s.str("Expression"), 28022, "The step has no expression");
                expression(found, name, s.str("Expression"), 28039);
                break;
            case "Application":
                required(found, name, s.str("CommandLine"), 28023, "The step has no command line");
                break;
            case "SQL":
                required(found, name, s.str("Session"), 28011, "The step has no SQL session");
                required(found, name, s.str("QueryStatement") + s.str("File"), 28012, "The step has no SQL statement");
                break;
            case "ProjectStep":
                required(found, name, s.str("ProcessFile"), 28032, "The step has no process file");
                break;
            case "DocValidator":
                required(found, name, s.str("ValidatorType"), 28043, "The step has no validator type");
                break;
            case "XSLT":
                required(found, name, s.str("Stylesheet"), 28049, "The step has no stylesheet");
                break;
            case "Transformation":
            case "AlternateTransformation":
                required(found, name, s.str("MapFile") + s.str("ConfigFile"), 28024, "The step has no map");
                break;
            case "DQVRuleset":
            case "Dataflow":
                found.add(problem(name, 28040, InvalidStepHandler.message(s.str("type"))));
                break;
            case "DTS":
                break;
            default:
                required(found, name, s.str("Component"), 28054, "The step has no component");
                if (s.num("ActionType") == 0) {
                    found.add(problem(name, 1003, "The step has no action"));
                }
        }
        return found;
    }

    private static void required(List<Node> found, String step, String value, int code, String text) {
        if (value.isEmpty()) {
            found.add(problem(step, code, text));
        }
    }

    /** A set expression must pass the syntax check of the project's own script engine. */
    private static void expression(List<Node> found, String step, String expression, int code)
            throws DesignSdkException {
        if (expression.isEmpty()) {
            return;
        }
        ScriptRep script = EngineFactory.instance().createScript();
        try {
            if (!script.compile(expression, false)) {
                String error = script.getErrors().isEmpty() ? "Invalid expression" : script.getErrors().get(0).getText();
                found.add(problem(step, code, error));
            }
        } finally {
            script.close();
        }
    }
}
