// Engine stand-in: opening a V10 map: reads the runtime configuration and the map JSON it names, and rebuilds
// the map through the project's own API.
//
// The map's state is cleared, then a V10Map wrapped around the same handle adds the sources, intermediates and
// targets in order; each control takes the dataset of its name from the runtime configuration as a stored
// connection takes it (connector, parts, options, schema or schema reference, filter, sample, sort), then its
// description, mismatch handling, rules, control links, data links, expressions and multimode operations.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.Profiling;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.VersionInfo;
import com.dornenor.di.designsdk.map.ControlCommon;
import com.dornenor.di.designsdk.map.Constants;
import com.dornenor.di.designsdk.map.EventAction;
import com.dornenor.di.designsdk.map.EventActionType;
import com.dornenor.di.designsdk.map.EventHandler;
import com.dornenor.di.designsdk.map.EventList;
import com.dornenor.di.designsdk.map.EventParameterInfo;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.IntermediateTarget.IntermediateType;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.SchemaMismatchHandling;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.TargetRep;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.WarnOnType;
import com.dornenor.di.designsdk.map.json.JsonStoredConnection;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.dataset.Dataset;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.map.ControlLink;
import com.pervasive.di.artifacts.map.JsonMap;
import com.pervasive.di.artifacts.map.Lookup;
import com.pervasive.di.artifacts.map.Map;
import com.pervasive.di.artifacts.map.MultimodeTargetOperation;
import com.pervasive.di.artifacts.map.RuleList;
import com.pervasive.di.artifacts.map.SourceNode;
import com.pervasive.di.artifacts.map.TargetExpression;
import com.pervasive.di.artifacts.map.TargetMapRules;
import com.pervasive.di.artifacts.map.TargetNode;
import com.pervasive.di.artifacts.map.TempTarget;
import com.pervasive.di.artifacts.runtimeconfig.JsonRuntimeConfig;
import com.pervasive.di.artifacts.runtimeconfig.LogLevel;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.schema.Schema;
import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.Constant;
import com.pervasive.di.artifacts.shared.DataLink;
import com.pervasive.di.artifacts.shared.ECARule;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.RuleAction;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import com.pervasive.di.artifacts.shared.TransformOptions;
import com.pervasive.di.artifacts.shared.Variable;
import com.pervasive.di.artifacts.shared.WarnLevel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class RtcLoader {
    /** The intermediate type of each LookupType, by its ordinal. */
    private static final IntermediateType[] LOOKUPS = {IntermediateType.IncoreLookup, IntermediateType.FlatfileLookup,
        IntermediateType.OneToManyLookup, IntermediateType.DynamicSqlLookup, IntermediateType.Join};

    private RtcLoader() {
    }

    /** Loads the map named by the runtime configuration, or overrideEP (25048 if either cannot be read). */
    static void load(int ref, String rtcName, String overrideEP) throws DesignSdkException {
        File rtcFile = new File(rtcName);
        RuntimeConfig rtc;
        try {
            rtc = JsonRuntimeConfig.unmarshallJson(rtcFile).getRuntimeConfig();
        } catch (IOException e) {
            try {
                rtc = JsonRuntimeConfig.unmarshallWrappedJson(rtcFile).getRuntimeConfig();
            } catch (IOException e1) {
                throw Engine.fail(MapFiles.LOAD_MAP, "Unable to read runtime configuration '" + rtcName + "': "
                        + e.getMessage());
            }
        }
        String entryPoint = overrideEP != null ? overrideEP : rtc.getEntryPoint();
        File mapFile = MapFiles.resolve(rtcFile, entryPoint == null ? "" : entryPoint);
        Map m;
        try {
            m = JsonMap.unmarshallJson(mapFile).getMap();
        } catch (IOException | ResolutionException e) {
            throw Engine.fail(MapFiles.LOAD_MAP, "Unable to read map '" + mapFile + "': " + e.getMessage());
        }
        Node node = Maps.map(ref);
        node.props.clear();
        node.lists.clear();
        node.set("v10", true).set("TransformationName", rtcName).set("MapName", mapFile.getAbsolutePath());
        rebuild(wrap(ref), rtc, m);
    }

    private static V10Map wrap(int ref) {
        try {
            Constructor<V10Map> c = V10Map.class.getDeclaredConstructor(int.class, LicenseChecker.class);
            c.setAccessible(true);
            return c.newInstance(ref, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void rebuild(V10Map map, RuntimeConfig rtc, Map m) throws DesignSdkException {
        Logging log = map.getOptions().getLogSettings();
        log.setLogMask(logMask(rtc.getLogLevel()));
        log.setLogFile(rtc.getLogfileName());
        log.setClearLog(Boolean.TRUE.equals(rtc.getClearLog()));
        log.setFlushLog(Boolean.TRUE.equals(rtc.getFlushLog()));
        Profiling profile = map.getOptions().getProfileSettings();
        profile.setProfiling(Boolean.TRUE.equals(rtc.getProfiling()));
        profile.setProfileFilterMask(rtc.getProfileMask() == null ? 0 : rtc.getProfileMask());
        profile.setProfileOutputFile(rtc.getProfileOutputFile());
        ArtifactMetadata md = m.getArtifactMetadata() != null ? m.getArtifactMetadata() : rtc.getArtifactMetadata();
        if (md != null) {
            VersionInfo vi = map.getOptions().getVersionInfo();
            vi.setVersion(md.getVersion());
            vi.setAuthor(md.getAuthor());
            vi.setCreator(md.getCreator());
            vi.setModificationDate(md.getDateModified());
            vi.setCreationDate(md.getDateCreated());
            vi.setDescription(md.getDescription());
        }
        TransformOptions to = rtc.getTransformOptions() != null ? rtc.getTransformOptions()
                : m.getExecutionOptions() != null ? m.getExecutionOptions() : new TransformOptions();
        map.setTruncationHandling(warnOn(to.getTruncationOption()));
        map.setOverflowHandling(warnOn(to.getOverflowOption()));
        map.setNullHandling(warnOn(to.getNullOption()));
        map.setKeyMismatchHandling(warnOn(to.getKeyMismatchOption()));

        List<String> modules = new ArrayList<>();
        m.getScriptLibraries().forEach(l -> modules.add(l.getName()));
        map.setExpressionModules(modules);
        for (Variable v : m.getVariables()) {
            UserVariable uv = map.getGlobalVariables().addVariable();
            uv.setName(v.getName());
            uv.setDescription(v.getDescription());
            uv.setDatatype(UserVariable.Datatype.valueOf(v.getType()));
            uv.setPublic(v.isPublic());
            uv.setInitialValue(v.getInitialValue());
            uv.setDimensionCount(v.getDims().size());
            for (Variable.Dimension d : v.getDims()) {
                uv.getBounds(d.getDim()).setLowerBound(d.getLb());
                uv.getBounds(d.getDim()).setUpperBound(d.getUb());
            }
        }
        for (Constant c : m.getConstants() == null ? List.<Constant>of() : m.getConstants().getConstants()) {
            Constants.Constant k = map.getConstants().addConstant();
            k.setName(c.getName());
            k.setType(Constants.ConstantType.valueOf(c.getType().name()));
            k.setExpression(c.getValue() == null ? "" : c.getValue().getScript());
            k.setDescription(c.getDescription());
        }
        rules(map.getEvents(), m.getTransformationRules());

        List<NamedDataset> datasets = rtc.getDatasetConfigs() == null ? List.of()
                : rtc.getDatasetConfigs().getNamedDatasets();
        for (SourceNode n : m.getSources()) {
            SourceInterface s = map.addSource(n.getName());
            control((ControlCommon) s, n, datasets);
            rules(s.getEvents(), n.getSourceRules());
            links(s, n.getControlLinks());
        }
        for (String name : m.getIntermediateTargets() == null ? List.<String>of() : m.getIntermediateTargets()) {
            com.pervasive.di.artifacts.map.Node n = named(m.getTempTargets(), name);
            Lookup l = n == null ? named(m.getLookups(), name) : null;
            n = n == null ? l : n;
            if (n == null) {
                continue;
            }
            IntermediateType type = l == null ? IntermediateType.RowsetTarget
                    : l.getLookupType() == null ? IntermediateType.IncoreLookup : LOOKUPS[l.getLookupType().ordinal()];
            IntermediateTarget it = map.addIntermediateTarget(type, name);
            control(it, n, datasets);
            target(it, n);
            links(it, n.getControlLinks());
            if (it instanceof IntermediateTarget.JoinIntermediate) {
                IntermediateTarget.JoinIntermediate join = (IntermediateTarget.JoinIntermediate) it;
                join.setDistinct(Boolean.TRUE.equals(l.getDistinct()));
                join.setLeftSide(l.getLeftSide() == null ? "" : l.getLeftSide());
                if (l.getJoinType() != null) {
                    join.setJoinType(IntermediateTarget.JoinIntermediate.JoinType.valueOf(l.getJoinType()));
                }
            }
        }
        for (TargetNode n : m.getTargets()) {
            TargetRep t = map.addTarget(n.getName());
            control(t, n, datasets);
            target(t, n);
            for (MultimodeTargetOperation op : n.getMultimodeTargetOperations()) {
                multimode(t, op);
            }
        }
    }

    /** The inverse of the map's own log level: each level takes the mask of itself and all above it. */
    private static int logMask(LogLevel level) {
        if (level == null || level == LogLevel.OFF) {
            return 0;
        }
        return level == LogLevel.DEBUG ? 0x1f : level == LogLevel.INFO ? 0x0f : level == LogLevel.WARNING ? 0x0e : 0x0c;
    }

    private static WarnOnType warnOn(WarnLevel level) {
        return level == null ? null : WarnOnType.valueOf(level.name());
    }

    private static <T extends com.pervasive.di.artifacts.map.Node> T named(List<T> nodes, String name) {
        for (T n : nodes) {
            if (name.equals(n.getName())) {
                return n;
            }
        }
        return null;
    }

    /** Gives a control the dataset of its name as a stored connection applies it, and the node's settings. */
    private static void control(ControlCommon c, com.pervasive.di.artifacts.map.Node n, List<NamedDataset> datasets)
            throws DesignSdkException {
        NamedDataset nds = datasets.stream().filter(d -> n.getName().equals(d.getName())).findFirst().orElse(null);
        Dataset ds = nds != null ? nds.getDataset() : new Dataset();
        if (ds.getSessionInfo() == null) {
            ds.setSessionInfo(new SessionInfo());
        }
        if (ds.getSessionInfo().getType() == null) {
            ds.getSessionInfo().setType(c instanceof TargetRep ? SessionInfo.SessionType.target
                    : SessionInfo.SessionType.source);
        }
        if (ds.getConnectionInfo() == null) {
            ds.setConnectionInfo(new ConnectionInfo());
        }
        if (ds.getSchemaReference() == null && ds.getSchema() == null) {
            ds.setSchemaReference(n.getSchemaRef());
            ds.setSchema(n.getSchema() != null ? n.getSchema() : new Schema());
        }
        JsonStoredConnection applier = new JsonStoredConnection(c);
        call(applier, "setupControl", ds);
        c.setDescription(n.getDescription());
        SchemaMismatchOption smo = n.getSchemaMismatch() != null ? n.getSchemaMismatch()
                : nds != null ? nds.getSchemaMismatchOption() : null;
        if (smo != null) {
            c.setSchemaMismatchHandling((SchemaMismatchHandling) call(applier, "mapMismatchHandling", smo));
        }
    }

    /** Calls a private method of the project, passing on a DesignSdkException it throws. */
    private static Object call(Object target, String name, Object arg) throws DesignSdkException {
        try {
            return Layouts.call(target, name, arg);
        } catch (IllegalStateException e) {
            Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
            if (cause instanceof DesignSdkException) {
                throw (DesignSdkException) cause;
            }
            throw e;
        }
    }

    /** A target's or intermediate's rules: data links and expressions by field path, then its events. */
    private static void target(TargetInterface t, com.pervasive.di.artifacts.map.Node n) throws DesignSdkException {
        TargetMapRules r = n.getMapRules() != null ? n.getMapRules() : new TargetMapRules();
        RecordRep records = t.getRecords();
        FieldRep fields = records.getFields();
        for (int rec = 0; rec < records.recordCount(); rec++) {
            records.setRecordPosition(rec);
            for (int f = 0; f < fields.fieldCount(); f++) {
                fields.setFieldPosition(f);
                String path = fields.getFullPath();
                for (DataLink dl : r.getDataLinks()) {
                    if (path.equals(dl.getTargetPath())) {
                        fields.addLink(dl.getSourcePath(), dl.isUiGenerated());
                    }
                }
                for (TargetExpression te : r.getExpressions()) {
                    if (path.equals(te.getTargetPath())) {
                        fields.setExpression(te.getExpression() == null ? "" : te.getExpression().getScript());
                        fields.setAggregating(te.isAggregating());
                        fields.setAggregateDistinct(te.isDistinct());
                        if (te.getFunction() != null) {
                            fields.setAggregateFunction(te.getFunction().name().toLowerCase());
                        }
                        for (NameValuePair p : te.getParameters() == null ? List.<NameValuePair>of() : te.getParameters()) {
                            fields.setAggregateParameter(p.getName(), p.getValue());
                        }
                    }
                }
            }
        }
        rules(t.getEvents(), n.getTargetRules());
    }

    /** The operation, object name and action keys of the record the operation names. */
    private static void multimode(TargetRep t, MultimodeTargetOperation op) throws DesignSdkException {
        RecordRep records = t.getRecords();
        FieldRep fields = records.getFields();
        List<String> keys = op.getKeys() == null ? List.of() : Arrays.asList(op.getKeys().split("\\|"));
        for (int rec = 0; rec < records.recordCount(); rec++) {
            records.setRecordPosition(rec);
            if (!("/" + t.getName() + "/" + records.getPath()).equals(op.getRecordPath())) {
                continue;
            }
            for (RecordRep.RecordOperation ro : RecordRep.RecordOperation.values()) {
                if (op.getOperation() != null && ro.name().equalsIgnoreCase(op.getOperation().name())) {
                    records.setOperation(ro);
                }
            }
            records.setObjectName(op.getObjectName());
            for (int f = 0; f < fields.fieldCount(); f++) {
                fields.setFieldPosition(f);
                if (keys.contains(fields.getName())) {
                    fields.setFieldActionKey(true);
                }
            }
        }
    }

    private static void links(SourceInterface s, List<ControlLink> links) throws DesignSdkException {
        for (ControlLink cl : links == null ? List.<ControlLink>of() : links) {
            for (RuleList rl : cl.getTargetRules()) {
                rules(s.addControlLink(cl.getSourcePath(), rl.getTargetPath()).getEvents(), rl.getRules());
            }
        }
    }

    /** Adds the events of rules to a list: event type by name, parameters by internal name, condition, actions. */
    private static void rules(EventList list, List<ECARule> rules) throws DesignSdkException {
        for (ECARule r : rules == null ? List.<ECARule>of() : rules) {
            EventHandler eh = list.addEvent(list.getEventInfoByName(r.getEvent().getName().name()).getEventType());
            for (int p = 0; p < eh.getParameterCount(); p++) {
                String v = value(r.getEvent().getParameters(), eh.getParameter(p));
                if (v != null) {
                    eh.setParameterValue(p, v);
                }
            }
            if (r.getCondition() != null) {
                eh.setCondition(r.getCondition().getScript());
            }
            for (RuleAction a : r.getIfActions()) {
                action(eh.addAction(), a);
            }
            for (RuleAction a : r.getElseActions()) {
                action(eh.addElseAction(), a);
            }
        }
    }

    private static void action(EventAction ea, RuleAction a) {
        ea.setType(a.getName().name());
        EventActionType type = ea.getType();
        for (int p = 0; p < type.getParameterCount(); p++) {
            String v = value(a.getParameters(), type.getParameter(p));
            if (v != null) {
                ea.setParameterValue(p, v);
            }
        }
    }

    /** The value saved for a parameter, found by its internal name (which the project keeps to its package). */
    private static String value(List<NameValuePair> params, EventParameterInfo info) {
        Object name = Layouts.call(info, "getInternalName");
        for (NameValuePair p : params) {
            if (p.getName().equals(name)) {
                return p.getValue();
            }
        }
        return null;
    }
}
