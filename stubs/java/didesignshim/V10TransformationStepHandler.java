// Engine stand-in: a V10 transformation step (map and config file, datasets, node sessions, its live map).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.process.steps.V10TransformationStep.DatasetHolder;
import com.dornenor.di.designsdk.shared.EngineInstance;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

final class V10TransformationStepHandler {
    private V10TransformationStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }

    static void nAddDataset(int ref, String step, String name, String category) {
        List<Node> datasets = Processes.step(ref, step).list("datasets");
        Processes.remove(datasets, name);
        datasets.add(new Node("name", name, "category", category));
    }

    static void nClearDatasets(int ref, String name) {
        Processes.step(ref, name).list("datasets").clear();
    }

    static int nGetDatasetCount(int ref, String name) {
        return Processes.step(ref, name).list("datasets").size();
    }

    static void nSetDatasetReference(int ref, String step, String name, String reference) {
        dataset(ref, step, name).set("reference", reference);
    }

    static void nSetSchemaMismatch(int ref, String step, String name, int schemaMismatch) {
        dataset(ref, step, name).set("schemaMismatch", schemaMismatch);
    }

    private static Node dataset(int ref, String step, String name) {
        Node ds = Processes.find(Processes.step(ref, step).list("datasets"), name);
        if (ds == null) {
            throw new IndexOutOfBoundsException("No dataset named " + name);
        }
        return ds;
    }

    static DatasetHolder nGetDataset(int ref, String name, String datasetName) throws ReflectiveOperationException {
        Node ds = Processes.find(Processes.step(ref, name).list("datasets"), datasetName);
        return ds == null ? null : holder(ref, name, ds);
    }

    static DatasetHolder nGetDataset(int ref, String name, int index) throws ReflectiveOperationException {
        return holder(ref, name, Processes.step(ref, name).list("datasets").get(index));
    }

    /** A holder built as the step's own code builds one, without registering the dataset again. */
    private static DatasetHolder holder(int ref, String step, Node ds) throws ReflectiveOperationException {
        Constructor<DatasetHolder> c = DatasetHolder.class.getDeclaredConstructor(int.class, String.class,
                String.class, String.class, boolean.class);
        c.setAccessible(true);
        DatasetHolder h = c.newInstance(ref, step, ds.str("name"), ds.str("category"), false);
        call(h, "setReference", String.class, ds.get("reference"));
        if (ds.get("schemaMismatch") != null) {
            call(h, "setSchemaMismatch", int.class, ds.get("schemaMismatch"));
        }
        call(h, "setSqlSession", String.class, Processes.one(Processes.step(ref, step), "sessions").get(ds.str("name")));
        return h;
    }

    private static void call(DatasetHolder h, String method, Class<?> type, Object value)
            throws ReflectiveOperationException {
        Method m = DatasetHolder.class.getDeclaredMethod(method, type, boolean.class);
        m.setAccessible(true);
        m.invoke(h, value, false);
    }

    static void nSetSqlSession(int ref, String name, String node, String sessionName) {
        Processes.one(Processes.step(ref, name), "sessions").set(node, sessionName);
    }

    static void nDetachSqlSession(int ref, String name, String node) {
        Processes.one(Processes.step(ref, name), "sessions").props.remove(node);
    }

    static void nGetSessionNames(int ref, String name, List<String> sessionNames) {
        sessionNames.addAll(Processes.one(Processes.step(ref, name), "sessions").props.keySet());
    }

    static String nGetSession(int ref, String name, String node) {
        return (String) Processes.one(Processes.step(ref, name), "sessions").get(node);
    }

    /**
     * The map of the step, opened through the project's own EngineFactory as a live handle; a relative map
     * file is also looked for beside the process file. -1 when it cannot be opened.
     */
    static int nGetLoadedMapRef(int ref, String name) {
        try {
            File map = new File(EngineFactory.instance().expandMacros(Processes.step(ref, name).str("MapFile")));
            if (!map.exists() && !map.isAbsolute()) {
                map = new File(Processes.process(ref).str("loadDir"), map.getPath());
            }
            return ((EngineInstance) EngineFactory.instance().openMap(map.getPath())).getRef();
        } catch (DesignSdkException e) {
            return -1;
        }
    }
}
