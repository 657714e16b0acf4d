/*
 * Converts a map between the native, handle-based model (the inherited ref) and two JSON
 * artifacts: a map file and its runtime configuration, whose name ends in ".map.rtc". On load, a
 * ".map" file is first paired with a runtime config. The best-scoring config in the map's
 * directory is used, or a new one is generated. That config goes to native code, and is then read
 * back into the runtimeConfig field, which the macro configuration and system messages read from.
 * On save, saveRTC rewrites that shared runtimeConfig with log, profile, transform, metadata and
 * dataset settings. saveMap then builds a fresh map artifact from the constants, sources,
 * intermediates and targets. Both save methods record the written names in loadedTf and loadedMap,
 * and save() needs both of those to be set.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.VersionInfo;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.dornenor.di.designsdk.shared.RuntimeConfigMacros;
import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.dataset.Dataset;
import com.pervasive.di.artifacts.dataset.JsonDataset;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.map.JsonMap;
import com.pervasive.di.artifacts.map.Lookup;
import com.pervasive.di.artifacts.map.LookupType;
import com.pervasive.di.artifacts.map.Map;
import com.pervasive.di.artifacts.map.MultimodeTargetOperation;
import com.pervasive.di.artifacts.map.Node;
import com.pervasive.di.artifacts.map.RuleList;
import com.pervasive.di.artifacts.map.SourceNode;
import com.pervasive.di.artifacts.map.TargetExpression;
import com.pervasive.di.artifacts.map.TargetMapRules;
import com.pervasive.di.artifacts.map.TargetNode;
import com.pervasive.di.artifacts.map.TempTarget;
import com.pervasive.di.artifacts.runtimeconfig.DatasetConfigs;
import com.pervasive.di.artifacts.runtimeconfig.JsonRuntimeConfig;
import com.pervasive.di.artifacts.runtimeconfig.LogLevel;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.schema.Schema;
import com.pervasive.di.artifacts.schema.SimpleType;
import com.pervasive.di.artifacts.shared.ActionName;
import com.pervasive.di.artifacts.shared.AggregateFunction;
import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.Constant;
import com.pervasive.di.artifacts.shared.ECARule;
import com.pervasive.di.artifacts.shared.Event;
import com.pervasive.di.artifacts.shared.EventName;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.RecordOperation;
import com.pervasive.di.artifacts.shared.RuleAction;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import com.pervasive.di.artifacts.shared.Script;
import com.pervasive.di.artifacts.shared.ScriptLibrary;
import com.pervasive.di.artifacts.shared.TransformOptions;
import com.pervasive.di.artifacts.shared.Variable;
import com.pervasive.di.artifacts.shared.WarnLevel;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class V10Map extends MapInstance {
	/**
	 * Suffix both added and removed when naming runtime configs; for example,
	 * "/data/orders.map.rtc" yields the config name "orders".
	 */
	public final static String RTC_EXTENSION = ".map.rtc";
	/**
	 * Starts empty and is swapped for the parsed file on load, but saveRTC edits it in place. The
	 * macro object receives this same instance at construction, so each reassignment has to be
	 * passed on to it again through setRtc.
	 */
	private RuntimeConfig   runtimeConfig = new RuntimeConfig();

	public V10Map(LicenseChecker licenseChecker) {
		super(ArtifactVersion.V10, licenseChecker);
		this.macroConfig = new RuntimeConfigMacros(runtimeConfig, this);
	}

	/**
	 * Wraps an existing native map handle instead of creating a new one; the macro wiring is the
	 * same as in the public constructor.
	 */
	protected V10Map(int ref, LicenseChecker licenseChecker) {
		super(ref, ArtifactVersion.V10, licenseChecker);
		this.macroConfig = new RuntimeConfigMacros(runtimeConfig, this);
	}

	@Override
	void duplicateNodesInto(MapInstance map) throws DesignSdkException {
		// Copy the constants
		getConstants().duplicateInto(map.getConstants());

		// Convert sources
		for (String name : this.getSourceNames()) {
			SourceRep source = getSource(name);
			SourceRep target = map.addSource(name);
			source.duplicateInto(target);
		}

		// Convert lookups/tempTargets
		for (int i = 0; i < getIntermediateTargetCount(); i++) {
			IntermediateTarget imt = this.getIntermediateTarget(i);
			// Intermediates are recreated with their own type, because that type decides which
			// kind of node the destination builds.
			IntermediateTarget target = map.addIntermediateTarget(imt.getType(), imt.getName());
			imt.duplicateInto(target);
		}

		// Convert targets
		for (String name : getTargetNames()) {
			TargetRep source = getTarget(name);
			TargetRep target = map.addTarget(name);
			source.duplicateInto(target);
		}
	}

	@Override
	public MacroConfiguration getMacroConfiguration() {
		return macroConfig;
	}

	@Override
	void doNativeLoad(int ref, String tfname, String overrideEP) throws DesignSdkException {
		if (isMap(tfname)) {
			String rtc = buildRTC(tfname);
			// buildRTC returns null when no config could be found or written; the original file
			// name is then handed to native code unchanged.
			if (rtc != null) {
				tfname = rtc;
			}
		}
		DesignSdkException tothrow = null;
		try {
			loadRTC(ref, tfname, overrideEP);
		} catch (DesignSdkException ex) {
			if (ex.getErrorCode() == ErrorCodes.ME_NO_SCHEMA) {
				tothrow = ex;
			} else {
				throw ex;
			}
		}
		try {
			// Tries the plain JSON form first and falls back to the wrapped form; if both fail,
			// the message reports the first failure.
			runtimeConfig = JsonRuntimeConfig.unmarshallJson(new File(tfname)).getRuntimeConfig();
		} catch (IOException ex) {
			try {
				runtimeConfig = JsonRuntimeConfig.unmarshallWrappedJson(new File(tfname)).getRuntimeConfig();
			} catch (IOException ex1) {
				throw new DesignSdkException(ErrorCodes.B_READERR,
						"Unable to unmarshall runtime configuration: " + ex.getMessage(), ex);
			}
		}

		((RuntimeConfigMacros) macroConfig).setRtc(runtimeConfig);
		// Messages are loaded from the config just parsed, not from whatever the native side
		// already holds.
		getSystemContext().loadMessages(runtimeConfig, false);

		if (tothrow != null) {
			throw tothrow;
		}
	}

	/**
	 * Returns true only when the file parses as a map and its name ends in ".map"; any read or
	 * resolution failure gives false.
	 */
	private boolean isMap(String name) {
		try {
			JsonMap.unmarshallJson(new File(name));
			return name.endsWith(".map");
		} catch (IOException|ResolutionException ex) {
			return false;
		}
	}

	@Override
	public void save() throws DesignSdkException {
		// Both names come from an earlier load, saveAs or saveRTC; without them there is nowhere
		// to write.
		if (loadedTf == null || loadedMap == null) {
			throw new DesignSdkException(ErrorCodes.CTRL_VALUE_ERROR,
					"Map was not loaded, cannot be saved without a name");
		}
		saveAs(loadedTf, loadedMap);
	}

	@Override
	public void saveAs(String tfname, String mapname) throws DesignSdkException {
		// The runtime config is written first because saveRTC normalises both names and records
		// them before the map file itself is written.
		saveRTC(tfname, mapname);
		saveMap(mapname);
	}

	/**
	 * Picks the most verbose level whose bit is set. A mask with both the DEBUG and WARN bits
	 * gives DEBUG, and a mask of 0 gives OFF. Any other non-zero mask without those three bits
	 * gives SEVERE.
	 */
	private LogLevel mapLogLevel() {
		int ll = getOptions().getLogSettings().getLogMask();
		if ((ll & Logging.LOG_DEBUG) == Logging.LOG_DEBUG) {
			return LogLevel.DEBUG;
		}
		if ((ll & Logging.LOG_INFO) == Logging.LOG_INFO) {
			return LogLevel.INFO;
		}
		if ((ll & Logging.LOG_WARN) == Logging.LOG_WARN) {
			return LogLevel.WARNING;
		}
		if (ll == 0) {
			return LogLevel.OFF;
		}
		return LogLevel.SEVERE;
	}

	private WarnLevel mapWarnLevel(WarnOnType wot) {
		// ERROR and any value not listed map to ERROR; callers test for null first, since
		// switching on null throws.
		switch (wot) {
		case IGNORE:
			return WarnLevel.IGNORE;
		case WARN:
			return WarnLevel.WARN;
		case ERROR:
		default:
			return WarnLevel.ERROR;
		}
	}

	@Override
	public void saveRTC(String rtcname, String mapname) throws DesignSdkException {
		RuntimeConfig rtc = runtimeConfig;

		// Package details, variable initial values, messages, execution options and artifact
		// directories are cleared, so none of the loaded values are written back; saveMessages is
		// called after this reset.
		rtc.setPackageName(null);
		rtc.setPackageVersion(null);
		rtc.setDescription("");

		rtc.setVariableInitialValues(null);
		rtc.setInMessages(null);
		rtc.setOutMessageNames(null);
		rtc.setExecutionOptions(null);
		rtc.clearArtifactsDirPathList();

		rtcname = fixRtcName(rtcname);
		// The map name is fixed after the rtc name, because fixMapName is given the normalised rtc
		// name to work from.
		mapname = fixMapName(mapname, rtcname);

		File rtcfile = new File(rtcname);
		File mapfile = new File(mapname);

		rtc.setName(rtcfile.getName().replace(RTC_EXTENSION, ""));
		// If both files sit in /data, the entry point is just "orders.map". If the directories
		// differ, or the rtc name has no parent directory, the map name is stored as given.
		if (rtcfile.getParentFile() == null || !rtcfile.getParentFile().equals(mapfile.getParentFile())) {
			// Set absolute if in different directories. Otherwise we'll assume
			// relative works fine
			rtc.setEntryPoint(mapname);
		} else {
			rtc.setEntryPoint(mapfile.getName());
		}

		rtc.setLogLevel(mapLogLevel());
		rtc.setLogfileName(getOptions().getLogSettings().getLogFile());
		rtc.setClearLog(getOptions().getLogSettings().isClearLog());
		rtc.setFlushLog(getOptions().getLogSettings().isFlushLog());
		rtc.setProfiling(getOptions().getProfileSettings().isProfiling());
		rtc.setProfileMask(getOptions().getProfileSettings().getProfileFilterMask());
		rtc.setProfileOutputFile(getOptions().getProfileSettings().getProfileOutputFile());
		// A fresh options object replaces the loaded one, so a handling left null keeps the
		// TransformOptions default rather than the old file's value.
		rtc.setTransformOptions(new TransformOptions());
		if (getNullHandling() != null) {
			rtc.getTransformOptions().setNullOption(mapWarnLevel(getNullHandling()));
		}
		if (getOverflowHandling() != null) {
			rtc.getTransformOptions().setOverflowOption(mapWarnLevel(getOverflowHandling()));
		}
		if (getTruncationHandling() != null) {
			rtc.getTransformOptions().setTruncationOption(mapWarnLevel(getTruncationHandling()));
		}
		if (getKeyMismatchHandling() != null) {
			rtc.getTransformOptions().setKeyMismatchOption(mapWarnLevel(getKeyMismatchHandling()));
		}
		rtc.setArtifactMetadata(buildMetadata());

		try {
			// The trace is printed and the exception is rethrown; nothing has been written to disk
			// at this point.
			rtc.setDatasetConfigs(buildDatasets());
		} catch (DesignSdkException ex) {
			ex.printStackTrace();
			throw ex;
		}

		getSystemContext().saveMessages(rtc);

		JsonRuntimeConfig jrtc = new JsonRuntimeConfig();
		jrtc.setRuntimeConfig(rtc);
		jrtc.setFormattedOutput(true);
		try {
			jrtc.marshallJson(rtcfile);
		} catch (IOException ex) {
			throw new DesignSdkException(ErrorCodes.CTRL_SAVE_CONVERSION, "Error saving runtime config: " + ex.getMessage(),
					ex);
		}

		// Remembered so that a later save() rewrites the same pair of files.
		loadedMap = mapname;
		loadedTf = rtcname;
	}

	/**
	 * Builds the same four warn-level settings that saveRTC applies, but in a new object used for
	 * the map's own execution options.
	 */
	private TransformOptions createTransformOptions() throws DesignSdkException {
		TransformOptions to = new TransformOptions();
		if (getTruncationHandling() != null) {
			to.setTruncationOption(mapWarnLevel(getTruncationHandling()));
		}
		if (getOverflowHandling() != null) {
			to.setOverflowOption(mapWarnLevel(getOverflowHandling()));
		}
		if (getNullHandling() != null) {
			to.setNullOption(mapWarnLevel(getNullHandling()));
		}
		if (getKeyMismatchHandling() != null) {
			to.setKeyMismatchOption(mapWarnLevel(getKeyMismatchHandling()));
		}
		return to;
	}

	/**
	 * The type is the enum constant name of the datatype. A variable with two dimensions is
	 * flagged as an array and gets dimensions indexed 0 and 1, each with its bounds. Zero
	 * dimensions means it is not an array.
	 */
	private Variable mapVariable(UserVariable variable) {
		Variable v = new Variable();
		v.setName(variable.getName());
		v.setDescription(variable.getDescription());
		v.setType(variable.getDatatype().name());
		v.setPublic(variable.isPublic());
		v.setArray(variable.getDimensionCount() > 0);
		for (int i = 0; i < variable.getDimensionCount(); i++) {
			UserVariable.ArrayBounds ab = variable.getBounds(i);
			Variable.Dimension dim = new Variable.Dimension(ab.getLowerBound(), ab.getUpperBound(), i);
			v.addDim(dim);
		}
		v.setInitialValue(variable.getInitialValue());
		return v;
	}

	/**
	 * The name must match an EventName constant exactly, or valueOf throws
	 * IllegalArgumentException.
	 */
	private Event mapEvent(String eventType) {
		return new Event(EventName.valueOf(eventType));
	}

	private RuleAction mapRuleAction(EventAction action) {
		// The action type's name must match an ActionName constant exactly; parameters are keyed
		// by their internal names in the type's parameter order.
		RuleAction ra = new RuleAction(ActionName.valueOf(action.getType().getName()));

		for (int p = 0; p < action.getType().getParameterCount(); p++) {
			String value = action.getParameterValue(p);
			ra.addParameter(action.getType().getParameter(p).getInternalName(), value);
		}
		return ra;
	}

	private List<ECARule> mapRuleList(EventList events) {
		// An empty event list gives null, not an empty list, so nodes without events leave their
		// rule lists unset.
		if (events.eventCount() == 0) {
			return null;
		}

		List<ECARule> rules = new ArrayList<ECARule>();
		for (int i = 0; i < events.eventCount(); i++) {
			EventHandler eh = events.getEvent(i);
			// Each handler becomes one rule: its event with parameters, its condition as a script,
			// then the if-actions and else-actions in their original order.
			ECARule rule = new ECARule(mapEvent(eh.getEventInfo().getName()));

			for (int p = 0; p < eh.getParameterCount(); p++) {
				String value = eh.getParameterValue(p);
				rule.getEvent().addParameter(eh.getParameter(p).getInternalName(), value);
			}

			rule.setCondition(new Script(eh.getCondition()));
			for (int action = 0; action < eh.getActionCount(); action++) {
				rule.addIfAction(mapRuleAction(eh.getAction(action)));
			}
			for (int action = 0; action < eh.getElseActionCount(); action++) {
				rule.addElseAction(mapRuleAction(eh.getElseAction(action)));
			}
			rules.add(rule);
		}

		return rules;
	}

	/**
	 * A blank or null schema reference name means the schema is written inline; otherwise only the
	 * reference name is stored.
	 */
	private void nodeCommon(Node node, ControlCommon control) throws DesignSdkException {
		SchemaRef sr = control.getSchemaRef();
		if (sr.getName() == null || sr.getName().isEmpty()) {
			node.setSchema(control.createSchema());
		} else {
			node.setSchemaRef(sr.getName());
		}
		node.setDescription(control.getDescription());
	}

	private com.pervasive.di.artifacts.map.ControlLink buildControlLink(SourceInterface source, String srcPath) {
		// Paths are normalised to start with "/<source>/", so source "src" with "rec/f" becomes
		// "/src/rec/f". Links are then grouped by exact equality with the path as the link gives it.
		String linkPath = srcPath;
		if (!srcPath.startsWith("/" + source.getName() + "/")) {
			srcPath = "/" + source.getName() + "/" + srcPath;
		}
		com.pervasive.di.artifacts.map.ControlLink cl = new com.pervasive.di.artifacts.map.ControlLink(srcPath);

		// Every control link whose source path matches adds one RuleList, keyed by that link's
		// target path.
		for (int l = 0; l < source.getControlLinkCount(); l++) {
			if (source.getControlLink(l).getSourcePath().equals(linkPath)) {
				RuleList rl = new RuleList(source.getControlLink(l).getTargetPath());
				rl.setRules(mapRuleList(source.getControlLink(l).getEvents()));
				cl.addTargetRules(rl);
			}
		}
		return cl;
	}

	/**
	 * Emits one ControlLink per distinct source path, in order of first appearance. Links with
	 * paths a, b, a give two entries, and the first of them holds two RuleLists.
	 */
	private List<com.pervasive.di.artifacts.map.ControlLink> buildControlLinks(SourceInterface source) {
		List<com.pervasive.di.artifacts.map.ControlLink> links = new ArrayList<com.pervasive.di.artifacts.map.ControlLink>();
		Set<String> sources = new HashSet<String>();

		for (int l = 0; l < source.getControlLinkCount(); l++) {
			if (!sources.contains(source.getControlLink(l).getSourcePath())) {
				sources.add(source.getControlLink(l).getSourcePath());
				links.add(buildControlLink(source, source.getControlLink(l).getSourcePath()));
			}
		}
		return links;
	}

	private AggregateFunction mapAggregateFunction(String af) {
		// An empty name means no aggregate function. Otherwise the name is upper-cased with the
		// root locale, so "sum" becomes SUM; an unknown name throws IllegalArgumentException.
		return af.isEmpty() ? null : AggregateFunction.valueOf(af.toUpperCase(Locale.ROOT));
	}

	/**
	 * RecordRep and FieldRep act as cursors: each getter reads the record or field last selected
	 * by setRecordPosition or setFieldPosition. The loops therefore leave both cursors on the last
	 * record and field.
	 */
	private TargetMapRules buildTargetRules(TargetInterface target) throws DesignSdkException {
		TargetMapRules tm = new TargetMapRules();
		RecordRep records = target.getRecords();
		for (int rec = 0; rec < records.recordCount(); rec++) {
			records.setRecordPosition(rec);
			FieldRep fields = records.getFields();
			for (int field = 0; field < fields.fieldCount(); field++) {
				fields.setFieldPosition(field);
				// Fields of generic type 11 are skipped completely and produce neither data links
				// nor expressions.
				if (fields.getDataType().getGenericType() != 11 /*
																 * gtXPATH
																 */) {
					// Run through the data links
					for (DataLink link : fields.getLinks()) {
						com.pervasive.di.artifacts.shared.DataLink dl = new com.pervasive.di.artifacts.shared.DataLink();
						dl.setSourcePath(link.getSourcePath());
						// Every link for a field targets that field's full path; the source path
						// is copied as the link stores it.
						dl.setTargetPath(fields.getFullPath());
						dl.setUiGenerated(link.isUiGenerated());
						tm.addDataLink(dl);
					}

					// Expressions, skip if empty unless aggregating
					if (!fields.getRealExpression().isEmpty() || fields.isAggregating()) {
						TargetExpression te = new TargetExpression(fields.getFullPath());
						te.setExpression(new Script(fields.getExpression()));
						te.setAggregating(fields.isAggregating());
						te.setDistinct(fields.isAggregateDistinct());
						te.setFunction(mapAggregateFunction(fields.getAggregateFunction()));
						// Aggregate parameters are always gathered but attached only when the
						// field aggregates; plain expressions carry none.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						for (int i = 0; i < fields.getAggregateParameterCount(); i++) {
							String name = fields.getAggregateParameterName(i);
							String value = fields.getAggregateParameterValue(i);
							params.add(new NameValuePair(name, value));
						}
						if (te.isAggregating()) {
							te.setParameters(params);
						}
						tm.addExpression(te);
					}
				}
			}
		}
		return tm;
	}

	private RecordOperation mapRecordOperation(RecordRep.RecordOperation operation) {
		// A null operation, or one not listed, maps to null, leaving the target operation unset.
		if (operation != null) {
			switch (operation) {
			case Delete:
				return RecordOperation.DELETE;
			case Insert:
				return RecordOperation.INSERT;
			case Update:
				return RecordOperation.UPDATE;
			case Upsert:
				return RecordOperation.UPSERT;
			default:
				break;
			}
		}
		return null;
	}

	/**
	 * Reads the record currently selected by the caller's setRecordPosition and builds its path as
	 * "/<target>/<record path>". Action-key fields named id and code give keys "id|code"; no key
	 * fields give an empty string.
	 */
	private MultimodeTargetOperation multimodeOperation(TargetRep target) throws DesignSdkException {
		RecordRep records = target.getRecords();
		MultimodeTargetOperation mto = new MultimodeTargetOperation("/" + target.getName() + "/" + records.getPath());
		FieldRep fields = records.getFields();
		StringBuilder keys = new StringBuilder();
		int keycount = 0;
		for (int i = 0; i < fields.fieldCount(); i++) {
			fields.setFieldPosition(i);
			if (fields.isFieldActionKey()) {
				if (keycount > 0) {
					keys.append("|");
				}
				keys.append(fields.getName());
				keycount++;
			}
		}
		mto.setOperation(mapRecordOperation(records.getOperation()));
		mto.setObjectName(records.getObjectName());
		mto.setKeys(keys.toString());
		return mto;
	}

	/**
	 * Sources get a schema mismatch option, common schema and description, event rules and control
	 * links.
	 */
	private SourceNode mapSource(SourceRep source) throws DesignSdkException {
		SourceNode sn = new SourceNode(source.getName());
		sn.setSchemaMismatch(mapSchemaMismatch(source.getSchemaMismatchHandling()));
		nodeCommon(sn, source);
		sn.setSourceRules(mapRuleList(source.getEvents()));
		sn.setControlLinks(buildControlLinks(source));
		return sn;
	}

	private TargetNode mapTarget(TargetRep target) throws DesignSdkException {
		TargetNode tn = new TargetNode(target.getName());
		tn.setSchemaMismatch(mapSchemaMismatch(target.getSchemaMismatchHandling()));
		nodeCommon(tn, target);
		tn.setMapRules(buildTargetRules(target));
		tn.setTargetRules(mapRuleList(target.getEvents()));
		// For multimode targets the cursor is moved to each record before multimodeOperation reads
		// it, giving one operation per record.
		if (target.getCapabilities().supportsMultimode()) {
			tn.setMultimodeTarget(true);
			RecordRep records = target.getRecords();
			for (int rec = 0; rec < records.recordCount(); rec++) {
				records.setRecordPosition(rec);
				tn.addMultimodeTargetOperation(multimodeOperation(target));
			}
		}
		return tn;
	}

	/**
	 * Shared by saveRTC and saveMap, so both files carry the same version, author and date
	 * information.
	 */
	private ArtifactMetadata buildMetadata() {
		ArtifactMetadata md = new ArtifactMetadata();
		VersionInfo vi = getOptions().getVersionInfo();
		md.setVersion(vi.getVersion());
		md.setAuthor(vi.getAuthor());
		md.setCreator(vi.getCreator());
		md.setDateModified(vi.getModificationDate());
		md.setDateCreated(vi.getCreationDate());
		md.setDescription(vi.getDescription());
		return md;
	}

	@Override
	public void saveMap(String mapname) throws DesignSdkException {
		mapname = fixMapName(mapname, null);
		Map map = new Map();
		map.setArtifactMetadata(buildMetadata());
		map.setExecutionOptions(createTransformOptions());
		for (String m : getExpressionModules()) {
			map.addScriptLibrary(new ScriptLibrary(m));
		}

		// Global variables
		for (UserVariable v : getGlobalVariables().getVars()) {
			map.addVariable(mapVariable(v));
		}

		// Transformation rules
		map.setTransformationRules(mapRuleList(getEvents()));

		// Constants
		for (Constants.Constant c : getConstants().getConstants()) {
			Constant constant = new Constant();
			constant.setName(c.getName());
			constant.setType(SimpleType.valueOf(c.getType().name()));
			constant.setValue(new Script(c.getExpression()));
			constant.setDescription(c.getDescription());
			map.addConstant(constant);
		}

		// The constants group is named only when at least one constant exists.
		if (!getConstants().getConstants().isEmpty()) {
			map.getConstants().setName("CONSTANTS");
		}

		// Sources
		for (String sname : getSourceNames()) {
			map.addSource(mapSource(getSource(sname)));
		}

		// Intermediates
		List<String> imlist = new ArrayList<String>();
		for (int i = 0; i < getIntermediateTargetCount(); i++) {
			IntermediateTarget imt = getIntermediateTarget(i);
			// Rowset intermediates become temp targets; every other intermediate type is written
			// as a lookup.
			if (imt.getType() == IntermediateTarget.IntermediateType.RowsetTarget) {
				map.addTempTarget(buildTempTarget((IntermediateTarget.TempTarget) imt));
			} else {
				map.addLookup(buildLookup(imt));
			}
			imlist.add(imt.getName());
		}
		if (!imlist.isEmpty()) {
			map.setIntermediateTargets(imlist);
		}

		// Targets
		for (String tname : getTargetNames()) {
			map.addTarget(mapTarget(getTarget(tname)));
		}

		JsonMap jmap = new JsonMap(map);
		jmap.setFormattedOutput(true);
		try {
			jmap.marshallJson(new File(mapname));
		} catch (IOException ex) {
			throw new DesignSdkException(ErrorCodes.CTRL_SAVE_MAP, "Error saving map: " + ex.getMessage(), ex);
		}

		// Only the map name is updated here; the runtime config name stays as it was.
		loadedMap = mapname;
	}

	/**
	 * Temp targets carry schema, map rules, event rules and control links, but no schema mismatch
	 * option.
	 */
	private TempTarget buildTempTarget(IntermediateTarget.TempTarget imt) throws DesignSdkException {
		TempTarget tt = new TempTarget(imt.getName());
		nodeCommon(tt, imt);
		tt.setMapRules(buildTargetRules(imt));
		tt.setTargetRules(mapRuleList(imt.getEvents()));
		tt.setControlLinks(buildControlLinks(imt));
		return tt;
	}

	/**
	 * Lookups carry the same parts as a temp target plus a mismatch option and a lookup type. Join
	 * intermediates add their join type, mark distinct only when true, and set a left side only
	 * when it is non-empty.
	 */
	private Lookup buildLookup(IntermediateTarget imt) throws DesignSdkException {
		Lookup lookup = new Lookup(imt.getName());
		lookup.setSchemaMismatch(mapSchemaMismatch(imt.getSchemaMismatchHandling()));
		nodeCommon(lookup, imt);
		lookup.setMapRules(buildTargetRules(imt));
		lookup.setTargetRules(mapRuleList(imt.getEvents()));

		switch (imt.getType()) {
		case IncoreLookup:
			lookup.setLookupType(LookupType.INCORE);
			break;
		case FlatfileLookup:
			lookup.setLookupType(LookupType.FLATFILE);
			break;
		case OneToManyLookup:
			lookup.setLookupType(LookupType.ONE_TO_MANY);
			break;
		case DynamicSqlLookup:
			lookup.setLookupType(LookupType.DYNAMIC_SQL);
			break;
		case Join:
			lookup.setLookupType(LookupType.JOIN);
			IntermediateTarget.JoinIntermediate jmt = (IntermediateTarget.JoinIntermediate) imt;
			if (jmt.isDistinct()) {
				lookup.setDistinct(true);
			}
			if (jmt.getLeftSide() != null && !jmt.getLeftSide().isEmpty()) {
				lookup.setLeftSide(jmt.getLeftSide());
			}
			lookup.setJoinType(jmt.getJoinType().name());
			break;
		default:
			break;
		}
		lookup.setControlLinks(buildControlLinks(imt));
		return lookup;
	}

	private SchemaMismatchOption mapSchemaMismatch(SchemaMismatchHandling sh) {
		// Any value not listed, including ERROR, maps to the error option; the argument must not
		// be null.
		switch (sh) {
		case BY_NAME:
			return SchemaMismatchOption.use_connection_match_by_name;
		case BY_POS:
			return SchemaMismatchOption.use_connection_match_by_position;
		case USE_MAP:
			return SchemaMismatchOption.use_map;
		case ERROR:
		default:
			return SchemaMismatchOption.error;
		}
	}

	private NamedDataset namedDataset(ControlInterface control, Dataset ds) throws DesignSdkException {
		NamedDataset nds = new NamedDataset(control.getName(), ds);
		nds.setSchemaMismatchOption(mapSchemaMismatch(control.getSchemaMismatchHandling()));
		return nds;
	}

	/**
	 * Datasets are added for sources, then targets, then lookups by name; temp targets contribute
	 * none here.
	 */
	private DatasetConfigs buildDatasets() throws DesignSdkException {
		DatasetConfigs dsc = new DatasetConfigs();

		for (String sname : this.getSourceNames()) {
			dsc.addDataset(getSource(sname).createDataset());
		}
		for (String tname : this.getTargetNames()) {
			dsc.addDataset(getTarget(tname).createDataset());
		}
		for (String lname : this.getLookupNames()) {
			dsc.addDataset(getIntermediateTarget(lname).createDataset());
		}

		return dsc;
	}

	/**
	 * Prefers an existing config in the map's directory that scores best against the map's dataset
	 * names. Only when none qualifies is a new config generated. A map that cannot be read raises
	 * B_READERR.
	 */
	private String buildRTC(String mapname) throws DesignSdkException {
		try {
			JsonMap jmap = JsonMap.unmarshallJson(new File(mapname));
			Map map = jmap.getMap();

			java.util.Map<String, NodeInfo> dsInMap = datasetsInMap(map);
			List<String> dsns = new ArrayList<String>(dsInMap.keySet());
			String rtc = findRTC(mapname, dsns);
			if (rtc != null) {
				return rtc;
			}

			return createRTC(mapname, dsInMap, map);
		} catch (IOException|ResolutionException ex) {
			throw new DesignSdkException(ErrorCodes.B_READERR, "Unable to unmarshall map file: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Writes "orders.map.rtc" next to "orders.map". It returns null when that file already exists
	 * or cannot be written, and the caller then loads the map name directly.
	 */
	private String createRTC(String mapname, java.util.Map<String, NodeInfo> dsInMap, Map map) {
		File mapFile = new File(mapname);
		File rtcFile = new File(mapFile.getParent(), mapFile.getName().replace(".map", "") + RTC_EXTENSION);
		if (rtcFile.exists()) {
			return null;
		}

		RuntimeConfig rtc = new RuntimeConfig();
		rtc.setEntryPoint(mapFile.getName());
		DatasetConfigs dc = new DatasetConfigs();
		rtc.setDatasetConfigs(dc);
		// Each dataset node uses its referenced dataset file when one can be found and parsed.
		// Otherwise it gets a stub with empty session and connection info, the node's type string
		// as session type, and the schema from the map.
		for (String dsn : dsInMap.keySet()) {
			NodeInfo info = dsInMap.get(dsn);

			Dataset ds = findDataset(rtcFile, info.ref);
			if (ds != null) {
				dc.addDataset(new NamedDataset(dsn, ds));
			} else {
				ds = new Dataset();
				ds.setSessionInfo(new SessionInfo());
				ds.setConnectionInfo(new ConnectionInfo());
				ds.getSessionInfo().setType(SessionInfo.SessionType.valueOf(info.type));
				ds.setSchema(info.schema);
				dc.addDataset(new NamedDataset(dsn, ds));
			}
		}
		// The map's own execution options are copied across, or defaults are used when the map has
		// none.
		rtc.setTransformOptions(transformOptionsInMap(map));

		JsonRuntimeConfig jrtc = new JsonRuntimeConfig();
		jrtc.setRuntimeConfig(rtc);
		// Written unwrapped, which is the form doNativeLoad tries to parse first.
		jrtc.setWrapped(false);
		jrtc.setFormattedOutput(true);
		try {
			jrtc.marshallJson(rtcFile);
		} catch (IOException e) {
			return null;
		}
		return rtcFile.getAbsolutePath();
	}

	/**
	 * For ref "cust", this checks cust as given, then cust, cust.dataset, cust.src.dataset and
	 * cust.trg.dataset in the config's directory. The first file that exists is parsed; a missing
	 * or unparsable file gives null.
	 */
	private Dataset findDataset(File rtc, String dsfname) {
		if (dsfname == null || dsfname.isEmpty()) {
			return null;
		}
		File dsf = new File(dsfname);

		if (!dsf.exists()) {
			dsf = new File(rtc.getParent(), dsfname);
		}
		if (!dsf.exists()) {
			dsf = new File(rtc.getParent(), dsfname + ".dataset");
		}
		if (!dsf.exists()) {
			dsf = new File(rtc.getParent(), dsfname + ".src.dataset");
		}
		if (!dsf.exists()) {
			dsf = new File(rtc.getParent(), dsfname + ".trg.dataset");
		}
		if (!dsf.exists()) {
			return null;
		}

		try {
			return JsonDataset.unmarshallJson(dsf).getDataset();
		} catch (IOException|ResolutionException ex) {
			return null;
		}
	}

	/**
	 * Scores every ".config" and ".map.rtc" file in the map's directory and keeps the first with
	 * the highest score. Because the comparison is strict, a directory where every file scores -1
	 * returns null.
	 */
	private String findRTC(String mapname, List<String> dsns) {
		File[] rtcs = new File(mapname).getAbsoluteFile().getParentFile().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File file, String s) {
				return s.endsWith(".config") || s.endsWith(".map.rtc");
			}
		});
		// listFiles returns null when the directory cannot be listed.
		if (rtcs == null || rtcs.length == 0) {
			return null;
		}
		int score = -1;
		String config = null;
		for (File rtc : rtcs) {
			int s = scoreRTC(rtc, mapname, dsns);
			if (s > score) {
				score = s;
				config = rtc.getAbsolutePath();
			}
		}

		return config;
	}

	/**
	 * Returns -1 if the entry point differs, or if the config names any dataset the map lacks.
	 * Otherwise the score is the number of matching datasets, plus one when the base names agree.
	 * For orders.map with datasets src and trg, orders.map.rtc naming both scores 3, and
	 * other.config naming src scores 1.
	 */
	private int scoreRTC(File rtc, String entryPoint, List<String> dsns) {
		try {
			RuntimeConfig runtimeConfig = JsonRuntimeConfig.unmarshallJson(rtc).getRuntimeConfig();
			if (!compareEntrypoint(entryPoint, runtimeConfig)) {
				return -1;
			}
			List<NamedDataset> ds = runtimeConfig.getDatasetConfigs().getNamedDatasets();
			int count = 0;
			for (NamedDataset nd : ds) {
				if (dsns.contains(nd.getName())) {
					++count;
				} else {
					return -1;
				}
			}
			String baseMap = new File(entryPoint).getName().replace(".map", "");
			String baseRTC = rtc.getName().replace(".config", "").replace(RTC_EXTENSION, "");
			if (baseMap.equals(baseRTC)) {
				++count;
			}
			return count;
		} catch (IOException ex) {
			return -1;
		}
	}

	/**
	 * Only the file name is compared, so a config entry point of "orders" or "orders.map" both
	 * match ".../orders.map".
	 */
	private boolean compareEntrypoint(String entryPoint, RuntimeConfig rtc) {
		String ep = new File(entryPoint).getName();
		return ep.equals(rtc.getEntryPoint()) || ep.equals(rtc.getEntryPoint() + ".map");
	}

	/**
	 * Entries are keyed by node name, so a later target or lookup with the same name replaces an
	 * earlier entry. Lookups are typed "source", and a node with an empty name is dropped.
	 */
	private java.util.Map<String, NodeInfo> datasetsInMap(Map map) {
		java.util.Map<String, NodeInfo> dsrs = new HashMap<String, NodeInfo>();
		if (map.getSources() != null) {
			for (Node node : map.getSources()) {
				NodeInfo info = new NodeInfo(node.getDatasetRef(), "source", node.getSchema());
				dsrs.put(node.getName(), info);
			}
		}
		if (map.getTargets() != null) {
			for (Node node : map.getTargets()) {
				NodeInfo info = new NodeInfo(node.getDatasetRef(), "target", node.getSchema());
				dsrs.put(node.getName(), info);
			}
		}
		if (map.getLookups() != null) {
			for (Node node : map.getLookups()) {
				NodeInfo info = new NodeInfo(node.getDatasetRef(), "source", node.getSchema());
				dsrs.put(node.getName(), info);
			}
		}
		if (dsrs.containsKey("")) {
			dsrs.remove("");
		}
		return dsrs;
	}

	private TransformOptions transformOptionsInMap(Map map) {
		TransformOptions toptions = new TransformOptions();
		if (map.getExecutionOptions() != null) {
			// The map's own options object is returned as is whenever it exists.
			toptions = map.getExecutionOptions();
		}
		return toptions;
	}

	@Override
	public SourceRep addSource(String name) throws DesignSdkException {
		// Native code creates the control and returns its number, which the new SourceRep wraps
		// together with this map's handle.
		return new SourceRep(ref, addSourceRef(ref, name), getVersion());
	}

	@Override
	public void removeSource(SourceRep source) throws DesignSdkException {
		nRemoveSource(ref, source.getControlNumber());
	}

	@Override
	public TargetRep addTarget(String name) throws DesignSdkException {
		return new TargetRep(ref, addTargetRef(ref, name), getVersion());
	}

	@Override
	public void removeTarget(TargetRep target) throws DesignSdkException {
		nRemoveTarget(ref, target.getControlNumber());
	}

	@Override
	public int getIntermediateTargetCount() {
		return IntermediateTarget.nGetIntermediateCount(ref);
	}

	@Override
	public IntermediateTarget getIntermediateTarget(int idx) {
		return IntermediateTarget.intermediateFor(ref, idx);
	}

	@Override
	public IntermediateTarget getIntermediateTarget(String name) {
		return IntermediateTarget.intermediateFor(ref, name);
	}

	@Override
	public void moveIntermediateTarget(int from, int to) {
		// Both indexes are checked against the current intermediate count; moving an entry onto
		// itself does nothing.
		if (from < 0 || from >= IntermediateTarget.nGetIntermediateCount(ref)) {
			throw new IndexOutOfBoundsException("'from' value out of bounds");
		}
		if (to < 0 || to >= IntermediateTarget.nGetIntermediateCount(ref)) {
			throw new IndexOutOfBoundsException("'to' value out of bounds");
		}
		if (from == to) {
			return;
		}
		IntermediateTarget.nMove(ref, from, to);
	}

	@Override
	public IntermediateTarget addIntermediateTarget(IntermediateTarget.IntermediateType type, String name)
			throws DesignSdkException {
		// The new intermediate is fetched back by name, so it is found through the same lookup
		// callers use.
		addIntermediateRef(ref, type.getIntVal(), name);
		return this.getIntermediateTarget(name);
	}

	@Override
	public void removeIntermediateTarget(IntermediateTarget target) throws DesignSdkException {
		IntermediateTarget.remove(target);
	}

	@Override
	public List<String> getLookupNames() {
		return IntermediateTarget.getLookupNames(ref);
	}

	@Override
	public List<String> getTempTargetNames() {
		return IntermediateTarget.getTempTargetNames(ref);
	}

	@Override
	public Constants getConstants() {
		// Created on first use and cached, so every caller shares one Constants instance bound to
		// this handle.
		if (constants == null) {
			constants = new Constants(ref);
		}
		return constants;
	}

	@Override
	public boolean validate(ValidationType type, ConversionEventListener listener) throws DesignSdkException {
		ValidationManager validator = new ValidationManager(this);
		return validator.validate(type, listener);
	}

	private Constants constants;

	// Dataset information for building a runtime configuration from a map
	private class NodeInfo {
		/**
		 * Dataset reference path from the map node; it may be null or empty, and findDataset
		 * treats both as not found.
		 */
		private String ref;
		private String type;
		private Schema schema;

		public NodeInfo(String ref, String type, Schema schema) {
			this.ref = ref;
			this.type = type;
			this.schema = schema;
		}
	}

	public void logMessage(int type, int errorCode, String message) {
		// Forwards the message to the native log for this map's handle.
		nLogMessage(ref, type, errorCode, message);
	}

	private static native void nLogMessage(int ref, int type, int errorCode, String message);

	/**
	 * Can throw ME_NO_SCHEMA, which doNativeLoad defers until the runtime config has been read.
	 */
	private static native void loadRTC(int ref, String tfname, String overrideEP) throws DesignSdkException;

	private static native int addSourceRef(int ref, String name);

	private static native int addTargetRef(int ref, String name);

	private static native int addIntermediateRef(int ref, int type, String name);

	private static native void nRemoveSource(int ref, int control) throws DesignSdkException;

	private static native void nRemoveTarget(int ref, int control) throws DesignSdkException;
}
