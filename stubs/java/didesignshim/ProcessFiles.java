// Engine stand-in: process files (V9 saved and loaded in the stand-in's own XML form, the V10 .process JSON read back),
// read from a plain file or from the entry of a container file that the path goes into.
//
// A V9 file is the process node, less what belongs to the handle, written as MapFiles writes a node (root <process>).
package didesignshim;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.SchemaMismatchHandling;
import com.dornenor.di.designsdk.process.Step;
import com.dornenor.di.designsdk.process.V10SqlSession;
import com.dornenor.di.designsdk.process.steps.ActionType;
import com.dornenor.di.designsdk.process.steps.StepInstance;
import com.pervasive.di.artifacts.process.Component;
import com.pervasive.di.artifacts.process.ComponentOption;
import com.pervasive.di.artifacts.process.JsonProcess;
import com.pervasive.di.artifacts.process.Link;
import com.pervasive.di.artifacts.process.Process;
import com.pervasive.di.artifacts.process.Session;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import com.pervasive.di.artifacts.shared.Variable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProcessFiles {
    /** What belongs to the process handle rather than to its file: a save leaves it out, a load keeps it. */
    private static final Set<String> HANDLE = Set.of("engineVersion", "name", "file", "forceUnload", "validation",
            "ArtifactPath", "AllowAllExecutables", "AllowedExecutables", "loadDir");

    private ProcessFiles() {
    }

    static void nSaveProcess(int ref, String file) throws DesignSdkException {
        Node p = Processes.process(ref);
        Node part = new Node();
        part.props.putAll(p.props);
        part.lists.putAll(p.lists);
        part.props.keySet().removeAll(HANDLE);
        part.lists.keySet().removeAll(HANDLE);
        MapFiles.store(MapFiles.document(part, "process"), new File(file), 28060);
    }

    /**
     * Replaces what the process holds by what the file holds. Steps of a type the process cannot hold are left
     * out with the links that touch them; then the rest is loaded and a code 0 error names them.
     */
    static void nLoadProcess(int ref, String file, String dir) throws DesignSdkException {
        Node p = Processes.process(ref);
        boolean v10 = p.num("engineVersion") == 10;
        Node loaded = v10 ? readV10(file) : readV9(file);
        p.props.keySet().retainAll(HANDLE);
        p.lists.keySet().retainAll(HANDLE);
        loaded.props.forEach((key, value) -> p.props.putIfAbsent(key, value));
        loaded.lists.forEach((key, list) -> p.lists.putIfAbsent(key, list));
        p.set("loadDir", dir);
        List<String> problems = new ArrayList<>();
        List<Node> steps = p.list("steps");
        steps.removeIf(s -> !supported(v10, s.str("type"))
                && problems.add("Step " + s.str("name") + " has a type that cannot be loaded: '" + s.str("type") + "'"));
        steps.forEach(s -> s.list("predecessors").removeIf(pred -> Processes.find(steps, pred.str("name")) == null));
        for (Node s : v10 ? p.list("sessions") : List.<Node>of()) {
            reference(ref, s, dir, problems);
        }
        if (!problems.isEmpty()) {
            throw Engine.fail(0, String.join("\n", problems));
        }
    }

    /** A V10 session saved as a reference takes its connection from the .session file again (a relative one beside the process). */
    private static void reference(int ref, Node session, String dir, List<String> problems) {
        String reference = session.str("Reference");
        try {
            if (!reference.isEmpty()) {
                File file = new File(reference).isAbsolute() ? new File(reference) : new File(dir, reference);
                new V10SqlSession(ref, session.str("name")).setReference(file.getPath());
                session.set("Reference", reference);
            }
        } catch (DesignSdkException | FileNotFoundException e) {
            problems.add("Session " + session.str("name") + ": " + e.getMessage());
        }
    }

    private static boolean supported(boolean v10, String type) {
        for (Step.StepType t : Step.StepType.values()) {
            if (t.name().equals(type)) {
                return StepInstance.supportsStepType(v10 ? ArtifactVersion.V10 : ArtifactVersion.V9, t);
            }
        }
        return false;
    }

    private static Node readV9(String file) throws DesignSdkException {
        Node n = new Node();
        MapFiles.read(MapFiles.parse(read(file), "process", new File(file), 28006), n);
        return n;
    }

    /** A process file's bytes: the entry of a container the path goes into, else the plain file (28006 if neither). */
    private static byte[] read(String file) throws DesignSdkException {
        try {
            return EngineUtilsHandler.bytes(new File(file));
        } catch (IOException e) {
            throw Engine.fail(28006, "Unable to read process file " + file + ": " + e.getMessage());
        }
    }

    /** The process node rebuilt from the .process JSON that V10Process writes. */
    private static Node readV10(String file) throws DesignSdkException {
        Process proc;
        try {
            proc = JsonProcess.unmarshallJson(new StringReader(new String(read(file), StandardCharsets.UTF_8)))
                    .getProcess();
        } catch (IOException | ResolutionException e) {
            throw Engine.fail(28006, "Unable to read process file " + file + ": " + e.getMessage());
        }
        List<String> modules = new ArrayList<>();
        proc.getScriptLibraries().forEach(library -> modules.add(library.getName()));
        Node p = new Node("LogMask", proc.getLogMask(), "BreakOnFirstError", proc.getBreakOnFirstError(),
                "MaxThreads", proc.getMaxThreads(), "modules", modules);
        for (Component c : proc.getComponents()) {
            String type = c.getType() != null ? c.getType() : "";
            int space = type.lastIndexOf(' ');
            String version = space < 0 || type.endsWith(" null") ? null : type.substring(space + 1);
            Node n = new Node("name", c.getName(), "Type", space < 0 ? type : type.substring(0, space),
                    "ComponentVersion", version, "TransactionIndicator", c.getGlobalTransaction());
            for (ComponentOption o : c.getOptions()) {
                Processes.setOption(n, o.getName(), o.getValue());
            }
            Processes.components(p, Processes.category(c.getComponentType().name())).add(n);
        }
        for (Session s : proc.getSessions()) {
            Node n = new Node("name", s.getName(), "TransactionIndicator", s.getGlobalTransaction(),
                    "Reference", s.getSessionReference(), "Type", s.getConnector());
            s.getParts().forEach(part -> n.set(part.getName().equals("Username") ? "UserID" : part.getName(), part.getValue()));
            s.getProperties().forEach(o -> Processes.setOption(n, o.getName(), o.getValue()));
            p.list("sessions").add(n);
        }
        for (Variable v : proc.getVariables() != null ? proc.getVariables() : List.<Variable>of()) {
            StringBuilder dims = new StringBuilder();
            v.getDims().forEach(d -> dims.append(dims.length() > 0 ? "," : "(").append(d.getLb()).append(" to ").append(d.getUb()));
            p.list("variables").add(new Node("name", v.getName(), "Datatype", (v.getType() != null ? v.getType() : "Variant")
                    + (dims.length() > 0 ? dims + ")" : ""), "Public", v.isPublic(), "Value", v.getInitialValue(),
                    "Description", v.getDescription()));
        }
        for (com.pervasive.di.artifacts.process.Step st : proc.getSteps()) {
            p.list("steps").add(step(st));
        }
        for (Link l : proc.getLinks()) {
            Node target = Processes.find(p.list("steps"), l.getTarget());
            if (target != null) {
                target.list("predecessors").add(new Node("name", l.getSource(), "condition",
                        l.getDecision() != null ? l.getDecision() : "Unconditional"));
            }
        }
        return p;
    }

    /** The SchemaMismatchHandling index of the mode an artifact option stands for. */
    private static int mismatch(SchemaMismatchOption option) {
        SchemaMismatchHandling mode = switch (option) {
            case use_map -> SchemaMismatchHandling.USE_MAP;
            case use_connection_match_by_position -> SchemaMismatchHandling.BY_POS;
            case use_connection_match_by_name -> SchemaMismatchHandling.BY_NAME;
            case error -> SchemaMismatchHandling.ERROR;
        };
        return mode.intValue();
    }

    /** A step node with the properties its type's handlers keep (the members V10Process leaves null stay unset). */
    private static Node step(com.pervasive.di.artifacts.process.Step st) {
        String type = st.getType() == null ? "" : st.getType().name().equals("Script") ? "Scripting"
                : st.getType().name().equals("Process") ? "ProjectStep" : st.getType().name();
        Node s = new Node("name", st.getName(), "type", type, "StepDescription", st.getDescription(),
                "Enabled", !Boolean.FALSE.equals(st.getEnabled()), "IgnoreErrors", st.getIgnoreError(),
                "Expression", st.getExpression(), "ExpressionFile", st.getScript(),
                "CommandLine", st.getCommandLine(), "WorkingDirectory", st.getStartingLocation(),
                "Source", st.getSource(), "Target", st.getTarget(), "Stylesheet", st.getStyleSheet(),
                "ProcessFile", st.getProcess(), "InheritTransaction", st.getInheritTransaction(),
                "MapFile", st.getMap(), "ConfigFile", st.getConfiguration(),
                "OverrideTransformationFile", st.getOverrideTransformationFile(),
                "QueryStatement", st.getSqlStatement(), "File", st.getSqlScript(), "Session", st.getSession());
        if (st.getComponent() != null) {
            s.set("Component", st.getComponent()).set("ComponentCategory", Processes.category(type));
        }
        if (st.getAction() != null) {
            s.set("ActionType", ActionType.valueOf(st.getAction()).getValue());
        }
        st.getParameters().forEach(prm -> Processes.one(s, "parameters").set("Parameter:" + prm.getPosition(), prm.getValue()));
        for (NameValuePair o : st.getOptions()) {
            Processes.setOption(s, o.getName(), o.getValue());
        }
        Map<String, List<com.pervasive.di.artifacts.process.Step.Dataset>> datasets = Map.of("sourceDatasets",
                st.getSourceDatasets(), "lookupDatasets", st.getLookupDatasets(), "targetDatasets", st.getTargetDatasets());
        datasets.forEach((category, list) -> list.forEach(ds -> {
            s.list("datasets").add(new Node("name", ds.getName(), "category", category, "reference", ds.getDatasetReference(),
                    "schemaMismatch", ds.getSchemaMismatchOption() != null ? mismatch(ds.getSchemaMismatchOption()) : null));
            if (ds.getSqlSession() != null) {
                Processes.one(s, "sessions").set(ds.getName(), ds.getSqlSession());
            }
        }));
        // A V9-form transformation step names its Source and Target sessions; a V10 one binds map nodes.
        for (com.pervasive.di.artifacts.process.Step.Session ss : st.getSessions()) {
            if (type.equals("AlternateTransformation")) {
                s.set(ss.getNode() + "Session", ss.getSqlSession());
            } else {
                Processes.one(s, "sessions").set(ss.getNode(), ss.getSqlSession());
            }
        }
        return s;
    }
}
