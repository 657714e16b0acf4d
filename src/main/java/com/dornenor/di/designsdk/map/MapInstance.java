package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.SystemContext;
import com.dornenor.di.designsdk.shared.EngineInstance;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.dornenor.di.designsdk.shared.SystemContextImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native map instance addressed by ref. V9 and V10 maps differ in file suffixes, event
 * mutability, the reject target and which controls are closed.
 */
public abstract class MapInstance extends EngineInstance implements MapRep {

	private ArtifactVersion version;
	private UserVariables globals = null;
	private EventList mapEvents = null;
	String loadedMap = null;
	String loadedTf = null;
	private String loadError = null;
	MacroConfiguration macroConfig;
	private LicenseChecker licenseChecker;

	/**
	 * Instantiate a new map instance of a specified version. The version is
	 * used to determine whether the object may be used on a specific artifact.
	 * 
	 * @param version map version
	 */
	protected MapInstance(ArtifactVersion version, LicenseChecker lc) {
		// Any version other than V10 creates a non-V10 native instance. Logging and log clearing
		// are switched on only here, not for instances built from an existing ref.
		this(createInstance(version == ArtifactVersion.V10), version, lc);

		// switch on logging
		getOptions().getLogSettings().setLogMask(15);

		// switch on clearing of log messages for map operations
		getOptions().getLogSettings().setClearLog(true);
	}

	/**
	 * Instantiate a map instance with the given native reference and version
	 * 
	 * @param ref nativereference the map instance
	 * @param version map version
	 */
	protected MapInstance(int ref, ArtifactVersion version, LicenseChecker lc) {
		super(ref);
		this.version = version;
		this.licenseChecker = lc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MapRep duplicate() throws DesignSdkException {
		// create a new map instance and copy the necessary information
		MapInstance map = (MapInstance) EngineFactory.instance().createMap(getVersion());

		// The copy's system context and paths are set before the name and options are copied.
		map.setArtifactPath(this);
		
		map.setSystemContext(getSystemContext());
		
		// set name, copy options, variables, modules, events
		nSetName(map.ref, getVersion() == ArtifactVersion.V10 ? getMapFileName() : getTransformationFileName());
		getOptions().duplicateInto(map.getOptions());
		getGlobalVariables().duplicateInto(map.getGlobalVariables());
		map.setExpressionModules(getExpressionModules());
		getEvents().duplicateInto(map.getEvents());

		// create all nodes with their properties
		duplicateNodesInto(map);

		// copy control links, control link events, mappings, mapping events
		// control link:
		// control link events
		for (String name : getSourceNames()) {
			duplicateEvents(getSource(name), map.getSource(name));
			duplicateControlLinks(getSource(name), map.getSource(name));
		}

		// for each target: mapping and target events
		for (String name : getTargetNames()) {
			duplicateMapping(getTarget(name), map.getTarget(name));
			duplicateEvents(getTarget(name), map.getTarget(name));
		}

		// similar for intermediate targets
		for (int i = 0; i < getIntermediateTargetCount(); i++) {
			// Intermediate targets are matched by index, so duplicateNodesInto must create them in
			// the same order as this map.
			duplicateMapping(getIntermediateTarget(i), map.getIntermediateTarget(i));
			duplicateEvents(getIntermediateTarget(i), map.getIntermediateTarget(i));
			duplicateControlLinks(getIntermediateTarget(i), map.getIntermediateTarget(i));
		}

		// set warn-on values
		map.setTruncationHandling(getTruncationHandling());
		// Warn-on values are copied last, after all nodes and mappings exist.
		map.setNullHandling(getNullHandling());
		map.setOverflowHandling(getOverflowHandling());
		map.setKeyMismatchHandling(getKeyMismatchHandling());
		// and we are done !
		return map;
	}

	/*
	 * Control link duplication: control link itself and control link events
	 */
	void duplicateControlLinks(SourceInterface source, SourceInterface target) throws DesignSdkException {
		// Links are added to the target, not replaced, so calling this twice on the same target
		// doubles them.
		for (int i = 0; i < source.getControlLinkCount(); i++) {
			ControlLink slink = source.getControlLink(i);
			ControlLink tlink = target.addControlLink(slink.getSourcePath(), slink.getTargetPath());
			slink.getEvents().duplicateInto(tlink.getEvents());
		}
	}

	/*
	 * Duplicate all control events including record and field events for the
	 * specified control.
	 */
	void duplicateEvents(ControlInterface source, ControlInterface target) throws DesignSdkException {
		// The reject target is matched ignoring case, so "Reject" is skipped as well.
		if (getVersion() == ArtifactVersion.V9 && source.getName().equalsIgnoreCase("reject"))
			return; // ignore reject target in V9

		// duplicate control events
		source.getEvents().duplicateInto(target.getEvents());

		// get record enumerators
		RecordRep srecs = source.getRecords();
		RecordRep trecs = target.getRecords();

		// for all records get events and duplicate them into the target record
		for (int rno = 0; rno < srecs.recordCount(); rno++) {
			// Records are paired by position; both cursors must be moved before their events are
			// read.
			srecs.setRecordPosition(rno);
			trecs.setRecordPosition(rno);

			EventList sevents = srecs.getEvents();
			// Records without an event list are skipped.
			if (sevents != null) {
				EventList tevents = trecs.getEvents();
				sevents.duplicateInto(tevents);
			}
		}
	}

	/**
	 * Duplicate all mappings into the specified target of the duplicated map
	 * instance.
	 * 
	 * @param control this
	 * @param target map instance target
	 */
	void duplicateMapping(TargetInterface control, TargetInterface target) throws DesignSdkException {
		// The V9 reject target is skipped here too, so it gets neither mappings nor events.
		if (getVersion() == ArtifactVersion.V9 && control.getName().equalsIgnoreCase("reject"))
			return; // nothing connected to reject

		// retrieve records and fields
		RecordRep myrecs = control.getRecords();
		RecordRep trecs = target.getRecords();

		// get the field representation
		FieldRep myfields = myrecs.getFields();
		// The field enumerators are fetched once and reused for every record, so they read
		// whatever record the cursor was moved to.
		FieldRep tfields = trecs.getFields();

		// for all records set the position and iterate over all fields:
		for (int rno = 0; rno < myrecs.recordCount(); rno++) {
			myrecs.setRecordPosition(rno);
			trecs.setRecordPosition(rno);

			// The field count comes from this map only; the copy's record must have at least as
			// many fields in the same order.
			for (int fno = 0; fno < myfields.fieldCount(); fno++) {
				myfields.setFieldPosition(fno);
				tfields.setFieldPosition(fno);

				// copy the expression
				tfields.setExpression(myfields.getExpression());
			}
		}
	}

	/**
	 * Create all nodes for the specified duplicated instance.
	 * 
	 * @param newmap target map instance
	 * @throws DesignSdkException
	 */
	abstract void duplicateNodesInto(MapInstance newmap) throws DesignSdkException;

	@Override
	public String getLoadError() {
		return loadError;
	}

	abstract void doNativeLoad(int mapref, String tfName, String mapName) throws DesignSdkException;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean load(String tfname) throws DesignSdkException {
		return load(tfname, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean load(String tfName, String mapName) throws DesignSdkException {
		// Reset first, so a message left from an earlier load cannot make this load report
		// failure.
		loadError = null;
		try {
			// load into the native memory representation
			doNativeLoad(ref, tfName, mapName);
		} catch (DesignSdkException e) {
			// error code 0 is not fatal: only remember the message
			if (e.getErrorCode() != 0)
				throw e;
			// An error with code 0 does not throw; the message is kept and load returns false.
			loadError = e.getLocalizedMessage();
		} finally {
			// in any case finally save map and tf name:

			loadedMap = nGetMapName(ref);
			// This runs even when a non-zero error is rethrown, so the names show whatever the
			// native side holds after the failed load.
			loadedTf = nGetTransformationName(ref);
		}

		// load successful if there was no error !
		return (this.loadError == null);
	}

	// fix map name prior to saving:
	protected String fixMapName(String mapname, String rtcname) {
		// V9 example: rtc "a" becomes "a.tf.xml", an empty map name becomes "a.map.xml". V10
		// example: "orders" becomes "orders.map".
		if (version == ArtifactVersion.V9) {
			if (rtcname != null) {
				if (!rtcname.endsWith(".tf.xml"))
					rtcname += ".tf.xml";
				if (mapname == null || mapname.isEmpty())
					mapname = mapFromTf(rtcname, false);
			}
			if (!mapname.endsWith(".map.xml"))
				mapname += ".map.xml";
		} else {
			if (!mapname.endsWith(".map") && !mapname.endsWith(")")) // names ending in ')' are kept as they are
				mapname += ".map";
		}

		return mapname;
	}

	// fix artifact name prior to saving
	protected String fixRtcName(String rtcname) {
		// Example: "orders" becomes "orders.tf.xml" for V9 and "orders.map.rtc" otherwise.
		if (version == ArtifactVersion.V9) {
			if (!rtcname.endsWith(".tf.xml"))
				rtcname += ".tf.xml";
		} else {
			if (!rtcname.endsWith(".map.rtc")) {
				rtcname += ".map.rtc";
			}
		}
		return rtcname;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveRTC(String rtcname, String mapname) throws DesignSdkException {
		// The rtc name is fixed first because in V9 an empty map name is derived from the fixed
		// rtc name.
		rtcname = fixRtcName(rtcname);
		mapname = fixMapName(mapname, rtcname);
		nSaveTfPart(ref, rtcname, mapname);
		// Only the transformation name is recorded here; loadedMap keeps its earlier value.
		loadedTf = rtcname;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveMap(String mapname) throws DesignSdkException {
		mapname = fixMapName(mapname, null);

		nSaveMapPart(ref, mapname);
		loadedMap = mapname;
	}

	/**
	 * Maps a rtc filename to a map file name, i.e. replace .tf.xml by .map.xml
	 * 
	 * @param tffile TF XML file name
	 * @param xmldb true to prefix the result with an xmldb: URL prefix
	 * @return map file name according to the above rules
	 */
	private String mapFromTf(String tffile, boolean xmldb) {
		String mapFile = tffile.replace(".tf.xml", ".map.xml").replaceAll("\\\\", "/");
		String prefix = "";
		if (xmldb) {
			prefix = "xmldb:ref://";
			if (!mapFile.startsWith("/"))
				prefix += "/";
		}
		return prefix + mapFile;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTransformationFileName() {
		return loadedTf;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMapFileName() {
		return loadedMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(ConversionEventListener evlistener) throws DesignSdkException {
		// The license is checked before every run; a failed check throws before the native call.
		licenseChecker.check();
		// The one-argument form always clears messages.
		executeMap(ref, evlistener, true);
	}
	
	@Override
	public void execute(ConversionEventListener evlistener, boolean clearMessages) throws DesignSdkException {
		licenseChecker.check();
		executeMap(ref, evlistener, clearMessages);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void abortExecution() {
		nAbortExecution(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArtifactVersion getVersion() {
		return version;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		// getSourceCount is used only as a probe: an IndexOutOfBoundsException means there is no
		// valid native instance, and nothing is closed.
		try {
			// ignore close if no valid instance found
			getSourceCount(ref);
		} catch (IndexOutOfBoundsException nsie) {
			return;
		}
		// The native instance is released even if closing a control throws.
		try {
			closeControls();
		} finally {
			closeInstance(ref);
		}
	}

	// close EVERYTHING
	private void closeControls() {
		List<String> sources = getSourceNames();
		ArtifactVersion version = getVersion();

		for (String src : sources) {
			SourceRep source = getSource(src);
			closeControl(source);
		}

		// Intermediate targets exist to be closed only in V10 maps.
		if (version == ArtifactVersion.V10) {
			int intmTrgCount = getIntermediateTargetCount();

			for (int i = 0; i < intmTrgCount; i++) {
				IntermediateTarget intmTrg = getIntermediateTarget(i);
				closeControl(intmTrg);
			}
		}

		List<String> targets = getTargetNames();

		// In V9 only the first target is closed.
		if (version == ArtifactVersion.V9 && targets.size() > 1) {
			// V9: only the first target is closed
			targets = targets.subList(0, 1);
		}

		for (String trg : targets) {
			TargetRep target = getTarget(trg);
			closeControl(target);
		}
	}

	private void closeControl(ControlInterface control) {
		if (control == null) // just in case
			return;
		// A failed connection close is only printed, and close() still runs in finally.
		try {
			if (control.isConnected())
				control.connectionClose();
		} catch (DesignSdkException dse) {
			// should close on error
			dse.printStackTrace();
		} finally {
			control.close();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getSourceNames() {
		ArrayList<String> names = new ArrayList<String>();
		int count = getSourceCount(ref);
		for (int i = 0; i < count; i++) {
			names.add(getSourceName(ref, i));
		}
		return names;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getTargetNames() {
		ArrayList<String> names = new ArrayList<String>();
		int count = getTargetCount(ref);
		for (int i = 0; i < count; i++) {
			names.add(getTargetName(ref, i));
		}
		return names;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getLookupNames() {
		return new ArrayList<String>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getTempTargetNames() {
		return new ArrayList<String>(); // empty
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SourceRep getSource(String name) {
		int cnum = getSourceRef(ref, name);
		// -1 means no control of that name; a new wrapper is built on every call.
		if (cnum != -1)
			return new SourceRep(ref, cnum, getVersion());
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TargetRep getTarget(String name) {
		int cnum = getTargetRef(ref, name);
		if (cnum != -1)
			return new TargetRep(ref, cnum, getVersion());
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MapOptions getOptions() {
		// Options hold no state of their own; each call wraps the same native ref.
		return new MapOptions(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getExpressionModules() {
		List<String> result = new ArrayList<String>();
		// get module list and parse it ... does not depend on the map itself
		// so universal parsing for CR and LF and semicolon
		{
			String clist = nGetExpressionModuleList(ref);

			StringBuilder sb = new StringBuilder();

			// The loop runs one past the end and feeds a synthetic '\n' so the last module is
			// flushed. Example: "a; b\r\nc" gives [a, b, c]; a null list gives an empty result.
			for (int i = 0; (clist != null && i <= clist.length()); i++) {
				char c = (i >= clist.length() ? '\n' : clist.charAt(i));

				switch (c) {
				case '\n':
				case ';':
					// end of module
					String library = sb.toString().trim();
					// Blank entries such as ";;" are dropped.
					if (!library.isEmpty())
						result.add(library);
					sb = new StringBuilder();
					break;
				case '\r':
					// just ignore:
					break;
				default:
					sb.append(c);
				}
			}
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setExpressionModules(List<String> modules) {
		// Each module is followed by '\n', which getExpressionModules splits on again.
		StringBuilder sb = new StringBuilder();

		for (String s : modules)
			sb.append(s).append('\n');

		nSetExpressionModuleList(ref, sb.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WarnOnType getTruncationHandling() throws DesignSdkException {
		return WarnOnType.valueOf(nGetTruncationHandling(ref));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTruncationHandling(WarnOnType wt) throws DesignSdkException {
		// A null handling is passed to the native side as -1.
		nSetTruncationHandling(ref, wt == null ? -1 : wt.intValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public native WarnOnType getKeyMismatchHandling() throws DesignSdkException;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public native void setKeyMismatchHandling(WarnOnType handling) throws DesignSdkException;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WarnOnType getOverflowHandling() throws DesignSdkException {
		return WarnOnType.valueOf(nGetOverflowHandling(ref));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOverflowHandling(WarnOnType wt) throws DesignSdkException {
		nSetOverflowHandling(ref, wt == null ? -1 : wt.intValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WarnOnType getNullHandling() throws DesignSdkException {
		return WarnOnType.valueOf(nGetNullHandling(ref));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNullHandling(WarnOnType wt) throws DesignSdkException {
		nSetNullHandling(ref, wt == null ? -1 : wt.intValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserVariables getGlobalVariables() throws DesignSdkException {
		// Only the global variables wrapper is cached; event lists and options are rebuilt on each
		// call.
		if (globals == null)
			globals = new UserVariables(nGetGlobalVariables(ref));
		return globals;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EventList getEvents() throws DesignSdkException {

		int eref = nGetMapEvents(ref);

		// immutable list for V9
		return (version == ArtifactVersion.V9 ? new EventList.ImmutableEventList(eref)
				: new EventList.ModifyableEventList(eref));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setForceMapPrepare(boolean value) {
		nSetForceMapPrepare(ref, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addDefaultEventHandlers() throws DesignSdkException {
		return nAddDefaultEventHandlers(ref);
	}

	/**
	 * Create a temporary map copy. The copy should be closed when it is not longer
	 * required in order to release system resources.
	 */
	@Override
	public MapRep createCopy() throws DesignSdkException {
	    // Store path of the original map
	    String originalMapFile = getMapFileName();
	    String originalTfFile = getTransformationFileName();
	    // Both names must already be set by a load or save, since File rejects a null path.
	    File originalMapFileObj = new File(originalMapFile);
	    File originalTfFileObj = new File(originalTfFile);

	    // Create temp map file paths in the same folder, named as saveAs writes them
	    String prefix = "." + System.nanoTime() + "_";
	    File copyMapFileObj = new File(originalMapFileObj.getParentFile(), fixMapName(prefix + originalMapFileObj.getName(), null));
	    File copyTfFileObj = new File(originalTfFileObj.getParentFile(), fixRtcName(prefix + originalTfFileObj.getName()));

	    // create map
	    MapInstance copy = (MapInstance)EngineFactory.instance().createMap(getVersion());

	    try {
	        // Update tf file and map file
	        // SaveAs + loadMapName + loadTfName
	        saveAs(copyTfFileObj.getAbsolutePath(), copyMapFileObj.getAbsolutePath());

	        // Fire Copy
	        //  NOTE : Loading .tf.xml automatically loads sibling .map.xml
	        copy.load(copyTfFileObj.getAbsolutePath());
	        return copy;
	    } finally {
	        // Delete temporary map file
	        try {
	            // The temporary files are removed in any case; the copy keeps its contents in
	            // memory.
	            Files.delete(copyMapFileObj.toPath());
	            Files.delete(copyTfFileObj.toPath());
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	        // Reset the loaded artifact names for original map
	        setArtifactPaths(originalTfFile, originalMapFile);

	        // Reset the loaded artifact names for copied map
	        copy.setArtifactPaths(originalTfFile, originalMapFile);
	    }
	}

	/**
	 * Sets the artifact paths of this map
	 * @param tfPath
	 * @param mapPath
	 */
	private void setArtifactPaths(String tfPath, String mapPath) {
		loadedMap = mapPath;
		loadedTf = tfPath;
		// Keeps the Java-side names and the native paths in step.
		nSetArtifactPaths(ref, tfPath, mapPath);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SystemContext getSystemContext() {
		return SystemContextImpl.get(ref, false /* not a shared instance */);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSystemContext(SystemContext sc) {
		((SystemContextImpl)sc).use(ref, false /* not a shared instance */);
	}

	private static native void nSetArtifactPaths(int mapRef, String tfPath, String mapPath);

	private static native int createInstance(boolean v10);

	private static native void closeInstance(int mapref);

	private static native void nSaveTfPart(int mapref, String rtcname, String mapname) throws DesignSdkException;

	private static native void nSaveMapPart(int mapref, String mapname) throws DesignSdkException;

	private static native void executeMap(int mapref, ConversionEventListener evlistener, boolean clear) throws DesignSdkException;

	private static native void nAbortExecution(int mapref);

	protected static native boolean validateMap(int mapref, int validationType, ConversionEventListener evlistener) throws DesignSdkException;

	private static native int getSourceRef(int mapref, String name);

	private static native int getTargetRef(int mapref, String name);

	private static native int getSourceCount(int mapref);

	protected static native String nGetTransformationName(int mapref);

	protected static native String nGetMapName(int mapref);

	private static native String getSourceName(int mapref, int index);

	private static native int getTargetCount(int mapref);

	private static native String getTargetName(int mapref, int index);

	private static native String nGetExpressionModuleList(int mapref);

	private static native void nSetExpressionModuleList(int mapref, String modulelist);

	private static native int nGetTruncationHandling(int mapref) throws DesignSdkException;

	private static native void nSetTruncationHandling(int mapref, int wot) throws DesignSdkException;

	private static native int nGetOverflowHandling(int mapref) throws DesignSdkException;

	private static native void nSetOverflowHandling(int mapref, int wot) throws DesignSdkException;

	private static native int nGetNullHandling(int mapref) throws DesignSdkException;

	private static native void nSetNullHandling(int mapref, int wot) throws DesignSdkException;

	private static native int nGetGlobalVariables(int mapref) throws DesignSdkException;

	private static native int nGetMapEvents(int mapref);

	private static native void nSetForceMapPrepare(int mapref, boolean force);

	private static native boolean nAddDefaultEventHandlers(int mapref) throws DesignSdkException;

	private static native void nSetName(int mapref, String name);

	private native void setArtifactPath(MapInstance instance);
}
