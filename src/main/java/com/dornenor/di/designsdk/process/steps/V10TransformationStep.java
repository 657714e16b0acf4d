package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.ProcessRep;
import com.dornenor.di.designsdk.map.SchemaMismatchHandling;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.SqlSession;
import com.dornenor.di.designsdk.process.Step;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.pervasive.di.artifacts.map.JsonMap;
import com.pervasive.di.artifacts.map.Lookup;
import com.pervasive.di.artifacts.map.SourceNode;
import com.pervasive.di.artifacts.map.TargetNode;
import com.pervasive.di.artifacts.runtimeconfig.JsonRuntimeConfig;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Executes a data transformation typically defined by a map file.
 *
 */
@SuppressWarnings({ "checkstyle:LineLength", "checkstyle:MatchXpath", "squid:S1192" })
public class V10TransformationStep extends StepInstance {

	// Messages from this step go to the logger named after this class.
	private static final Logger LOGGER = Logger.getLogger(V10TransformationStep.class.getName());

	// Discovery only filters on ".dataset". Names ending ".src.dataset" or ".trg.dataset" end in
	// ".dataset" too, so they are picked up as well.
	static final String DATASET_FILE_EXTENSION = ".dataset";
	static final String DATASET_FILE_EXTENSION_SOURCE = ".src.dataset";
	static final String DATASET_FILE_EXTENSION_TARGET = ".trg.dataset";

	/**
	 * Class used to hold reference to a dataset
	 */
	public static class DatasetHolder {
		/**
		 * ref, step and name are passed together to every native dataset call and identify this
		 * dataset there.
		 */
		private int ref;
		private String step;
		private String name;
		private String sqlSession;
		private String reference;
		@SuppressWarnings("unused")
		private String externalDataset;
		/**
		 * null means the value was never set, and getSchemaMismatch then reports ERROR.
		 */
		private SchemaMismatchHandling schemaMismatch = null;
		private String category;

		protected DatasetHolder(int ref, String step, String name, String category) {
			this(ref, step, name, category, true);
		}

		/**
		 * With addNative false the holder exists only in Java. With true the dataset is also
		 * registered natively under the given category.
		 */
		protected DatasetHolder(int ref, String step, String name, String category, boolean addNative) {
			this.ref = ref;
			this.step = step;
			this.name = name;
			this.category = category;
			if (addNative) {
				nAddDataset(ref, step, name, category);
			}
		}

		/**
		 * Gets the dataset name
		 *
		 * @return the dataset name
		 */
		public String getName() {
			return name;
		}

		/**
		 * Gets the dataset reference
		 * <p>
		 * If a dataset is a <i>Source</i> or <i>Target</i> dataset then the reference
		 * is the name of the file associated with the dataset. If the dataset is a
		 * <i>Lookup</i> dataset then the reference is the name of the dataset file
		 * located on the Dornenor DataConnect Workspace.
		 * </p>
		 *
		 * @return the dataset reference
		 *
		 * @see DesignSdk#createSqlSession(ProcessInstance, String, String)
		 * @see DesignSdk#getWorkspaceFiles(ProcessInstance, FileScope)
		 */
		public String getReference() {
			return reference;
		}

		/**
		 * Sets the dataset reference
		 * <p>
		 * If a dataset is a <i>Source</i> or <i>Target</i> dataset then the reference
		 * is the name of the file associated with the dataset. If the dataset is a
		 * <i>Lookup</i> dataset then the reference is the name of the dataset file
		 * located on the Dornenor DataConnect Workspace. Ensure to set the dataset
		 * reference on the appropriate dataset categories of the step.
		 * </p>
		 *
		 * @param reference the dataset reference
		 *
		 * @throws DesignSdkException if the native layer throws an exception or returns
		 *                         an error.
		 *
		 * @see #addSourceDataset(DatasetHolder)
		 * @see #addLookupDataset(DatasetHolder)
		 * @see #addTargetDataset(DatasetHolder)
		 */
		public void setReference(String reference) throws DesignSdkException {
			setReference(reference, true);
		}

		/**
		 * A null or empty reference is ignored and the previous value is kept. With setNative
		 * false only this Java copy changes.
		 */
		protected void setReference(String reference, boolean setNative) throws DesignSdkException {
			if (reference != null && reference.length() > 0) {
				this.reference = reference;
				if (setNative) {
					nSetDatasetReference(this.ref, this.step, this.name, reference);
				}
			}
		}

		/**
		 * Gets the setting for how to handle differing schemas between the map
		 * definition and the import process definition.
		 *
		 * @return the setting for how to handle differing schemas between the map
		 *         definition and the import process definition.
		 */
		public SchemaMismatchHandling getSchemaMismatch() {
			return this.schemaMismatch != null ? this.schemaMismatch : SchemaMismatchHandling.ERROR;
		}

		/**
		 * Gets the setting for how to handle differing schemas between the map
		 * definition and the import process definition as an integer.
		 *
		 * @return the setting for how to handle differing schemas between the map
		 *         definition and the import process definition as an integer.
		 */
		public int getSchemaMismatchAsValue() {
			return getSchemaMismatch().intValue();
		}

		/**
		 * Sets the setting for how to handle differing schemas between the map
		 * definition and the import process definition.
		 *
		 * @param schemaMismatch the setting for how to handle differing schemas
		 *                       between the map definition and the import process
		 *                       definition.
		 *
		 * @throws DesignSdkException if the native layer throws an exception or returns
		 *                         an error.
		 *
		 */
		public void setSchemaMismatch(SchemaMismatchHandling schemaMismatch) throws DesignSdkException {
			setSchemaMismatch(schemaMismatch, true);
		}

		protected void setSchemaMismatch(SchemaMismatchHandling schemaMismatch, boolean setNative)
				throws DesignSdkException {
			if (schemaMismatch != null) {
				this.schemaMismatch = schemaMismatch;
				if (setNative) {
					nSetSchemaMismatch(this.ref, this.step, this.name, schemaMismatch.intValue());
				}
			}
		}

		/**
		 * Sets the setting for how to handle differing schemas between the map
		 * definition and the import process definition.
		 *
		 * @param mismatchValue the setting for how to handle differing schemas between
		 *                      the map definition and the import process definition as
		 *                      an integer.
		 *
		 * @throws DesignSdkException if an invalid mismatch is specified
		 *
		 */
		public void setSchemaMismatch(int mismatchValue) throws DesignSdkException {
			setSchemaMismatch(mismatchValue, true);
		}

		protected void setSchemaMismatch(int mismatchValue, boolean setNative) throws DesignSdkException {
			this.schemaMismatch = SchemaMismatchHandling.valueOf(mismatchValue);
			if (setNative) {
				nSetSchemaMismatch(this.ref, this.step, this.name, mismatchValue);
			}
		}

		/**
		 * Gets the name of an active SQL session associated with the dataset.
		 *
		 * @return the name of an active SQL session associated with the dataset
		 */
		public String getSqlSession() {
			return sqlSession;
		}

		/**
		 * Sets the SQL session to associated with the dataset.
		 *
		 * @param sqlSession the SQL session to associated with the dataset
		 * @throws DesignSdkException if the native layer throws an exception or returns
		 *                         an error.
		 * @see DesignSdk#createSqlSession(ProcessInstance, String, String)
		 */
		public void setSqlSession(String sqlSession) throws DesignSdkException {
			setSqlSession(sqlSession, true);
		}

		/**
		 * Same rule as setReference: a null or empty name is ignored and the earlier session name
		 * is kept.
		 */
		protected void setSqlSession(String sqlSession, boolean setNative) throws DesignSdkException {
			if (sqlSession != null && sqlSession.length() > 0) {
				this.sqlSession = sqlSession;
				if (setNative) {
					nSetSqlSession(this.ref, this.step, this.name, sqlSession);
				}
			}
		}

		/**
		 * Detaches the SQL session from the dataset.
		 *
		 * @throws DesignSdkException if the native layer throws an exception or returns
		 *                         an error.
		 */
		public void detachSqlSession() throws DesignSdkException {
			detachSqlSession(true);
		}

		/**
		 * The Java session name is cleared even when setNative is false.
		 */
		protected void detachSqlSession(boolean setNative) throws DesignSdkException {
			if (setNative) {
				nDetachSqlSession(this.ref, this.step, this.name);
			}
			this.sqlSession = null;
		}

		protected String getCategory() {
			return this.category;
		}
	}

	Map<String, DatasetHolder> sourceDatasets = new HashMap<>();
	Map<String, DatasetHolder> lookupDatasets = new HashMap<>();
	Map<String, DatasetHolder> targetDatasets = new HashMap<>();
	private File processFile = null;
	Map<String, SqlSession> sessionMap = new HashMap<>();

	/**
	 * No public constructor. Use @link ProcessInstance#createStepInstance.
	 */
	V10TransformationStep(int ref, final String name, ArtifactVersion v) {
		// Any version other than V10 gives an AlternateTransformation step.
		super(ref, v == ArtifactVersion.V10 ? StepType.Transformation : StepType.AlternateTransformation, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		super.duplicateInto(step, process);
		// processFile is copied before setConfigFile, so the copy resolves a relative config path
		// against the same process directory.
		V10TransformationStep tstep = (V10TransformationStep) step;
		tstep.processFile = processFile;
		// setConfigFile clears the copy's sessions, so sessions must be copied after it. A blank
		// config path skips loading but still clears.
		tstep.setConfigFile(this.getConfigFile());
		for (String sname : sessionMap.keySet()) {
			tstep.setSession(sname, sessionMap.get(sname));
		}
	}

	/**
	 * Returns the map's configuration file.
	 *
	 * @return the map's configuration file.
	 */
	public String getConfigFile() {
		return nGetConfigFile(ref, name);
	}

	/**
	 * Sets the process file path.
	 * <p>
	 * <i>Note:</i> Path to configuration file set via the
	 * {@link #setConfigFile(String)} is relative to the loaded process
	 * </p>
	 *
	 * @param processFilePath the process file path.
	 *
	 * @see #setConfigFile(String)
	 */
	public void setProcessFilePath(String processFilePath) {
		// A null or empty path leaves the previous process file in place.
		if (processFilePath != null && processFilePath.length() > 0) {
			this.processFile = new File(processFilePath);
		}
	}

	/**
	 * Sets the map's entry point file (.rtc). Each time the config file is set, the
	 * SQL session list held internally is cleared.
	 * <p>
	 * <i>Note:</i> Path to configuration file that is specified with this method is
	 * relative to the loaded process
	 * </p>
	 *
	 * @param configFile the configuration file (with optional path) to use for the
	 *                   map.
	 *
	 * @throws DesignSdkException if the native layer throws an exception or returns
	 *                            an error. If the specified configuration file is
	 *                            not found or is not a valid configuration file, a
	 *                            DesignSdkException is thrown.
	 *
	 * @see #getConfigFile()
	 * @see #setProcessFilePath(String)
	 */
	public void setConfigFile(String configFile) throws DesignSdkException {
		setConfigFile(configFile, true);
	}

	// With clear false, the session map and its native bindings are left as they are.
	private void setConfigFile(String configFile, boolean clear) throws DesignSdkException {
		if (configFile != null && !configFile.isEmpty()) {
			String resolvedPath = resolvePath(configFile);
			File cfile = new File(resolvedPath);
			// Existence is checked on the resolved path, but the native layer receives configFile
			// exactly as given.
			if (!cfile.exists()) {
				throw new DesignSdkException(ErrorCodes.B_BADFILETYPE,
						"Unable to read configuration file " + configFile);
			} else {
				RuntimeConfig rtc = null;
				try {
					// The plain JSON form is tried first, then the wrapped form. 25504 is thrown
					// only if both fail.
					rtc = JsonRuntimeConfig.unmarshallJson(cfile).getRuntimeConfig();
				} catch (IOException ex) {
					try {
						rtc = JsonRuntimeConfig.unmarshallWrappedJson(cfile).getRuntimeConfig();
					} catch (IOException e) {
						throw new DesignSdkException(ErrorCodes.B_READERR,
								"Unable to read configuration file " + configFile);
					}
				}
				// The macro-expanded entry point must end in ".map", ignoring case. For example,
				// an entry point ending in "Orders.MAP" passes.
				if (!EngineFactory.instance().expandMacros(rtc.getEntryPoint()).toLowerCase().endsWith(".map")) {
					throw new DesignSdkException(ErrorCodes.B_BADFILETYPE, "Config file does not refer to a map");
				}
			}
			nSetConfigFile(ref, name, configFile);
		}

		// This runs even when configFile is null or empty, so setConfigFile(null) still detaches
		// every session.
		if (clear) {
			clearSessions();
		}
	}

	// Order: expand macros, return absolute paths unchanged, otherwise resolve against the process
	// file's directory. With no process file, the expanded path is returned as is.
	private String resolvePath(String file) {
		if (file == null || file.length() == 0) {
			return file;
		}
		try {
			// If expansion fails, the trace is printed and the unexpanded path is used.
			file = EngineFactory.instance().expandMacros(file);
		} catch (DesignSdkException macroEx) {
			// ignore and use the unexpanded path
			macroEx.printStackTrace();
		}
		Path path = Paths.get(file);
		if (path.isAbsolute()) {
			return file;
		}
		if (processFile == null) {
			return file;
		} else {
			// A path with a leading backslash borrows the drive of the process file. For example,
			// "\cfg\a.rtc" with process "C:\proj\p.process" gives "C:\cfg\a.rtc".
			if (path.startsWith("\\")) {
				String pf = processFile.getAbsolutePath();
				if (pf.matches("^[a-zA-Z]:\\\\.+")) {
					return pf.substring(0, 2) + file;
				}
				// fall thru to default when not windows type path
			}
			try {
				// For example, "cfg/a.rtc" with process "/proj/p.process" gives "/proj/cfg/a.rtc".
				// getCanonicalPath also folds "..".
				return new File(processFile.getParent(), file).getCanonicalPath();
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Exception while resolving the config file", e);
				// On an I/O failure the unresolved path is returned, and the caller's existence
				// check decides.
				return file;
			}
		}
	}

	/**
	 * Returns the SQL session associated with the node.
	 *
	 * @param node the name of the map node (source, target, or lookup).
	 *
	 * @return the SQL session associated with the node or null if there is no SQL
	 *         session associated with the node.
	 */
	public SqlSession getSession(String node) {
		return sessionMap.get(node);
	}

	/**
	 * Sets the SQL session to use for the specified node in the map.
	 *
	 * @param node    the node in the map to associate the SQL session with.
	 * @param session the SQL session to associate with the specified node.
	 *
	 * @throws DesignSdkException if the native layer throws an exception or returns
	 *                         an error.
	 *
	 * @see DesignSdk#createSqlSession(ProcessInstance, String, String)
	 */
	public void setSession(String node, SqlSession session) throws DesignSdkException {
		// A null session detaches the node natively but is still stored under that key.
		// getSessionMap then holds the key with a null value.
		if (session == null) {
			nDetachSqlSession(ref, name, node);
		} else {
			nSetSqlSession(ref, name, node, session.getName());
		}
		sessionMap.put(node, session);
	}

	/**
	 * Returns a read-only map of the SQL sessions associated with this step.
	 * <p>
	 * Returns a map containing the active SQL session names associated with this
	 * step. The key of the map identifies the dataset associated with the session.
	 * Returns an empty map if there are no active SQL sessions associated with this
	 * step. Any attempt to modify the returned collection, whether directly or via
	 * its iterator, result in an <tt>UnsupportedOperationException</tt>.
	 * </p>
	 * <p>
	 * An SQL session is associated with this step via the
	 * {@link #setSession(String, SqlSession)} method. An SQL session can be
	 * detached from this step via the {@link #clearSessions()} method or by calling
	 * the {@link #setSession(String, SqlSession)} method with a null value.
	 * </p>
	 *
	 * @return a read-only map of the SQL sessions associated with this step with an
	 *         empty map if the step has no active SQL session names.
	 *
	 * @see #setSession(String, SqlSession)
	 * @see #clearSessions()
	 * @see DesignSdk#createSqlSession(ProcessInstance, String, String)
	 */
	public Map<String, SqlSession> getSessionMap() {
		// This is a live read-only view, so later setSession and clearSessions calls show through
		// it.
		return Collections.unmodifiableMap(sessionMap);
	}

	/**
	 * Detaches all SQL sessions from the step.
	 *
	 * @see #setSession(String, SqlSession)
	 * @see #getSessionMap()
	 */
	public void clearSessions() {
		// Every known node is detached natively before the Java map is emptied.
		for (String node : sessionMap.keySet()) {
			nDetachSqlSession(ref, name, node);
		}
		sessionMap.clear();
	}

	/**
	 * Returns the name of the map file associated with the step.
	 *
	 * @return the file name of the map associated with the step.
	 */
	public String getMapFile() {
		return nGetMapFile(ref, name);
	}

	/**
	 * Sets the file name of the map to associate with the step.
	 *
	 * @param mapFile  the full or relative path of the map to associate with the
	 *                 step.
	 * @param parseMap if true the file name of the map is parsed to discover the
	 *                 source, lookup, and target dataset names and their
	 *                 corresponding dataset file references.
	 *
	 * @throws DesignSdkException if parseMap is true the map file is parsed. If the
	 *                         map file is not available or the map file is invalid
	 *                         a DesignSdkException is thrown.
	 *
	 * @throws NullPointerException if mapFile is null
	 */
	public void setMapFile(String mapFile, boolean parseMap) throws DesignSdkException {
		if (mapFile == null) {
			throw new NullPointerException("Map file is required and cannot be null");
		}
		// Only a different map, compared by absolute path, resets the datasets. Setting the
		// current map again does nothing, even with parseMap true.
		if (okToAddMapFile(mapFile)) {
			nSetMapFile(ref, name, mapFile);

			// The Java and native dataset lists are cleared together so both are empty before
			// parsing.
			sourceDatasets.clear();
			lookupDatasets.clear();
			targetDatasets.clear();
			nClearDatasets(ref, name);

			if (parseMap) {
				// The map is read from its macro-expanded path. Each parsed dataset is registered
				// natively as it is created.
				setDatasetDefaults(parseMap(mapFile), new File(mapFile).getParent());
			}
		}
	}

	/**
	 * Sets the file name of the map to associate with the step.
	 * <p>
	 * The map file is parsed to discover the source, lookup, and target dataset
	 * names and their corresponding dataset file references.
	 * </p>
	 *
	 * @param mapFile the full or relative path of the map to associate with the
	 *                step.
	 *
	 * @throws DesignSdkException if the native layer throws an exception or returns
	 *                         an error. If the map file is not available or the map
	 *                         file is invalid a DesignSdkException is thrown.
	 *
	 * @throws NullPointerException if mapFile is null
	 */
	public void setMapFile(String mapFile) throws DesignSdkException {
		setMapFile(mapFile, true);
	}

	/**
	 * Reloads the current map file associated with the step.
	 * <p>
	 * Loads the currently assigned map file and parses it to discover the updated
	 * source, lookup, and target dataset names and their corresponding dataset file
	 * references.
	 * </p>
	 *
	 * @throws DesignSdkException if the native layer throws an exception or returns
	 *                         an error. If the map file is not available or the map
	 *                         file is invalid a DesignSdkException is thrown.
	 */
	public void reloadMapFile() throws DesignSdkException {
		// Unlike setMapFile, this always reloads, even though the path has not changed.
		String currentMapFile = nGetMapFile(ref, name);
		// A blank path throws instead of clearing the datasets.
		if (currentMapFile == null || currentMapFile.trim().length() == 0) {
			throw new DesignSdkException("Current map file cannot be null");
		} else {
			nSetMapFile(ref, name, currentMapFile);

			sourceDatasets.clear();
			lookupDatasets.clear();
			targetDatasets.clear();
			nClearDatasets(ref, name);

			setDatasetDefaults(parseMap(currentMapFile), new File(currentMapFile).getParent());
		}
	}

	/**
	 * Clears the map file associated with the step.
	 */
	public void clearMap() {
		// Passing null removes the map reference from the native step.
		nSetMapFile(ref, name, null);

		sourceDatasets.clear();
		lookupDatasets.clear();
		targetDatasets.clear();
		nClearDatasets(ref, name);
	}

	/**
	 * Add the specified dataset to the list of source datasets in use by the step.
	 *
	 * @param ds an available source datasets to be associated with the step.
	 *
	 */
	public void addSourceDataset(DatasetHolder ds) {
		// A null holder or name is ignored. A holder with the same name replaces the earlier one.
		if (ds != null && ds.getName() != null) {
			this.sourceDatasets.put(ds.getName(), ds);
		}
	}

	/**
	 * Returns a list of the source datasets associated with this step.
	 * <p>
	 * Returns a list containing the source datasets associated with this step.
	 * Returns an empty list if there are no source datasets associated with this
	 * step.
	 * </p>
	 *
	 * @return a list of the source datasets associated with this step. Returns an
	 *         empty list if there are no source datasets associated with this step.
	 *
	 * @see #addSourceDataset(DatasetHolder)
	 */
	public List<DatasetHolder> getSourceDatasets() {
		Collection<DatasetHolder> dsCollection = this.sourceDatasets.values();

		// The returned list is a copy, so changes to it do not affect the step.
		return dsCollection != null ? new ArrayList<>(dsCollection) : new ArrayList<>();
	}

	/**
	 * Add the specified dataset to the list of lookup datasets in use by the step.
	 *
	 * @param ds lookup dataset to be associated with the step.
	 */
	public void addLookupDataset(DatasetHolder ds) {
		if (ds != null && ds.getName() != null) {
			this.lookupDatasets.put(ds.getName(), ds);
		}
	}

	/**
	 * Returns a list of the lookup datasets associated with this step.
	 * <p>
	 * Returns a list containing the lookup datasets associated with this step.
	 * Returns an empty list if there are no lookup datasets associated with this
	 * step.
	 * </p>
	 *
	 * @return a list of the lookup datasets associated with this step. Returns an
	 *         empty list if there are no lookup datasets associated with this step.
	 *
	 * @see #addLookupDataset(DatasetHolder)
	 */
	public List<DatasetHolder> getLookupDatasets() {
		Collection<DatasetHolder> dsCollection = this.lookupDatasets.values();

		return dsCollection != null ? new ArrayList<>(dsCollection) : new ArrayList<>();
	}

	/**
	 * Add the specified dataset to the list of target datasets in use by the step.
	 *
	 * @param ds target dataset to be associated with the step.
	 */
	public void addTargetDataset(DatasetHolder ds) {
		if (ds != null && ds.getName() != null) {
			this.targetDatasets.put(ds.getName(), ds);
		}
	}

	/**
	 * Returns a list containing the target datasets associated with this step.
	 * <p>
	 * Returns an empty list if there are no target datasets associated with this
	 * step.
	 * </p>
	 *
	 * @return a list of the target datasets associated with this step. Returns an
	 *         empty list if there are no target datasets associated with this step.
	 *
	 * @see #addTargetDataset(DatasetHolder)
	 */
	public List<DatasetHolder> getTargetDatasets() {
		Collection<DatasetHolder> dsCollection = this.targetDatasets.values();

		return dsCollection != null ? new ArrayList<>(dsCollection) : new ArrayList<>();
	}

	/**
	 * Returns the named dataset of this step.
	 *
	 * @param name the name of the dataset to fetch.
	 *
	 * @return the dataset associated with this step.
	 *
	 */
	public DatasetHolder getDataset(String name) {
		return nGetDataset(ref, this.name, name);
	}

	static class V10StepMap extends V10Map {

		public V10StepMap(int ref, LicenseChecker licenseProvider) {
			super(ref, licenseProvider);
		}

	}

	// Each of <>:"/\|?* becomes _codepoint_. For example, "P$S:1.map.rtc" gives
	// "P$S_58_1.map.rtc". Other characters, including $, are kept.
	private String validFileName(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			if ("<>:\"/\\|?*".contains(name.substring(i, i + 1))) {
				sb.append("_").append(name.codePointAt(i)).append("_"); // $NON-NLS-1$ $NON-NLS-2$
			} else {
				sb.append(name.charAt(i));
			}
		}
		return sb.toString();
	}

	@Override
	public void initInstance(ProcessInstance processInstance) throws DesignSdkException {
		// This must come first, because the generated config name is a bare file name that
		// resolvePath resolves against this file's directory.
		processFile = new File(processInstance.getProcessFileName());
		// A runtime config is generated only for a step that has a map but no config file.
		if (getConfigFile().isEmpty() && !getMapFile().isEmpty()) {
			try {
				final String cfg = validFileName(processInstance.getProcessName() + "$" + getName() + ".map.rtc");
				final File cfgFile = new File(processFile.getParent(), cfg);
				// An existing file is reused as it is, not regenerated.
				if (!cfgFile.exists()) {
					final int mref = nGetLoadedMapRef(ref, name);
					// -1 means no map is loaded, so nothing is saved. setConfigFile then throws
					// 25520 for the missing file, and it is rethrown below with the step name.
					if (mref != -1) {
						// generate the runtime config from the loaded map
						final V10StepMap v10map = new V10StepMap(mref, processInstance.getLicenseChecker());
						v10map.saveRTC(cfgFile.getAbsolutePath(), this.getMapFile());
					}
				}
				// false keeps the session bindings read with the process. initSessions fills
				// sessionMap below.
				setConfigFile(cfg, false);
			} catch (DesignSdkException ex) {
				// The error code is kept; only the message gains the step name.
				throw new DesignSdkException(ex.getErrorCode(),
						"Unable to initialize step " + this.getName() + ": " + ex.getMessage());
			}
		}
		int cnt = nGetDatasetCount(ref, name);
		if (cnt > 0) {
			for (int i = 0; i < cnt; i++) {
				DatasetHolder ds = nGetDataset(ref, name, i);
				// The category is matched by lowercase prefix, so "sourceDatasets" lands in
				// sourceDatasets. A dataset with a null category is dropped without a log entry.
				String cat = ds.getCategory();
				if (cat != null) {
					String lcCat = cat.toLowerCase();
					if (lcCat.startsWith("source")) {
						sourceDatasets.put(ds.getName(), ds);
					} else if (lcCat.startsWith("lookup")) {
						lookupDatasets.put(ds.getName(), ds);
					} else if (lcCat.startsWith("target")) {
						targetDatasets.put(ds.getName(), ds);
					} else {
						LOGGER.log(Level.WARNING, "No category (source, lookup, dataset) provided with dataset {0}",
								ds.getName());
					}
				}
			}
		}
		this.initSessions(processInstance);
	}

	private void initSessions(ProcessInstance processInstance) {
		List<String> nodes = new ArrayList<>();
		// The native layer fills the list with the node names that have a bound session.
		nGetSessionNames(ref, name, nodes);
		for (String node : nodes) {
			String sname = nGetSession(ref, name, node);
			// Each node is mapped to the session object found in the process by its session name.
			SqlSession session = processInstance.getSqlSession(sname);
			sessionMap.put(node, session);
		}
	}

	/**
	 * Returns a list containing the source datasets associated with the step.
	 *
	 * @param processRep the ProcessRep representing the image of the process to be
	 *                   executed.
	 *
	 * @return a list of the source datasets associated with the step. Returns an
	 *         empty list if there are no source datasets or no eligible files.
	 *
	 * @throws NullPointerException if processRep is null
	 */
	public List<String> findSourceDatasets(ProcessRep processRep) {
		// Each line is tested with String.matches, which must match the whole line, hence the
		// leading and trailing ".*".
		return findDatasets(processRep, ".*\"type\"\\s*:\\s*\"source\".*");
	}

	/**
	 * Returns a list containing the target datasets associated with the step.
	 *
	 * @param processRep the ProcessRep representing the image of the process to be
	 *                   executed.
	 *
	 * @return a list of the target datasets associated with the step. Returns an
	 *         empty list if there are no target datasets or no eligible files.
	 *
	 * @throws NullPointerException if processRep is null
	 */
	public List<String> findTargetDatasets(ProcessRep processRep) {
		return findDatasets(processRep, ".*\"type\"\\s*:\\s*\"target\".*");
	}

	// Only files directly in the loaded process's directory are scanned, chosen by a
	// case-insensitive ".dataset" suffix.
	protected List<String> findDatasets(ProcessRep processRep, String matchPattern) {
		if (processRep == null) {
			throw new NullPointerException("ProcessRep is a required parameter and cannot be null");
		}

		List<String> datasets = new ArrayList<>();
		File processDir = new File(processRep.getLoadedProcess()).getAbsoluteFile().getParentFile();
		File[] dsFiles = processDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				String lcName = pathname.getName().toLowerCase();
				return lcName.endsWith(DATASET_FILE_EXTENSION.toLowerCase());
			}
		});

		for (File dsFile : dsFiles != null ? dsFiles : new File[0]) {
			try (Scanner scanner = new Scanner(dsFile)) {
				while (scanner.hasNextLine()) {
					String line = scanner.nextLine();
					if (line.matches(matchPattern)) {
						datasets.add(dsFile.getAbsolutePath());
					}
				}
			} catch (FileNotFoundException ex) {
				// A file that cannot be opened is logged and skipped, and the remaining files are
				// still scanned.
				LOGGER.log(Level.WARNING, "Exception thrown while attempting to discover datasets", ex);
			}
		}

		return datasets;
	}

	protected int getDatasetCount() {
		return nGetDatasetCount(ref, name);
	}

	// Any failure, including invalid JSON, is reported as 28024 "Map file not found".
	protected com.pervasive.di.artifacts.map.Map parseMap(String mapFile) throws DesignSdkException {
		try (Reader reader = new FileReader(EngineFactory.instance().expandMacros(mapFile))) {
			return JsonMap.unmarshallJson(reader).getMap();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Map file not found", ex);
			throw new DesignSdkException(ErrorCodes.PRJ_NO_CONVERSION, "Map file not found", ex);
		}
	}

	// Each holder registers natively when constructed, then pushes its reference and mismatch
	// natively. An empty reference sets nothing. Null or empty node lists are skipped.
	protected void setDatasetDefaults(com.pervasive.di.artifacts.map.Map map, String baseDir)
			throws DesignSdkException {

		List<SourceNode> sources = map.getSources();
		if (sources != null && sources.size() > 0) {
			for (SourceNode source : sources) {
				// The category strings start with source, lookup or target so the prefix match in
				// initInstance sorts them back.
				DatasetHolder dsh = new DatasetHolder(this.ref, this.name, source.getName(), "sourceDatasets");
				dsh.setReference(source.getDatasetRef());
				dsh.setSchemaMismatch(diArtifactSchemaMismatchToSchemaMismatchHandling(source.getSchemaMismatch()));
				sourceDatasets.put(dsh.getName(), dsh);
			}
		}

		List<Lookup> lookups = map.getLookups();
		if (lookups != null && lookups.size() > 0) {
			for (Lookup lookup : lookups) {
				DatasetHolder dsh = new DatasetHolder(this.ref, this.name, lookup.getName(), "lookupDatasets");
				dsh.setReference(lookup.getDatasetRef());
				dsh.setSchemaMismatch(diArtifactSchemaMismatchToSchemaMismatchHandling(lookup.getSchemaMismatch()));
				lookupDatasets.put(dsh.getName(), dsh);
			}
		}

		List<TargetNode> targets = map.getTargets();
		if (targets != null && targets.size() > 0) {
			for (TargetNode target : targets) {
				DatasetHolder dsh = new DatasetHolder(this.ref, this.name, target.getName(), "targetDatasets");
				dsh.setReference(target.getDatasetRef());
				dsh.setSchemaMismatch(diArtifactSchemaMismatchToSchemaMismatchHandling(target.getSchemaMismatch()));
				targetDatasets.put(dsh.getName(), dsh);
			}
		}
	}

	// mismatch must not be null, because a switch on a null enum throws NullPointerException. Any
	// option not listed maps to ERROR.
	SchemaMismatchHandling diArtifactSchemaMismatchToSchemaMismatchHandling(SchemaMismatchOption mismatch) {
		switch (mismatch) {
		case use_map:
			return SchemaMismatchHandling.USE_MAP;
		case use_connection_match_by_position:
			return SchemaMismatchHandling.BY_POS;
		case use_connection_match_by_name:
			return SchemaMismatchHandling.BY_NAME;
		default:
			return SchemaMismatchHandling.ERROR;
		}
	}

	@SuppressWarnings({ "unused" })
	private String fixFilePath(String path, String baseDir) {
		String rtnPath = null;

		if (new File(path).exists()) {
			// file path is fine
			rtnPath = path;
		} else {
			// try fixing relative file path
			String fixedPath = baseDir + File.separator + path;
			if (new File(fixedPath).exists()) {
				rtnPath = fixedPath;
			}
		}

		return rtnPath;
	}

	// A blank name returns false, so setMapFile("  ") changes nothing.
	private boolean okToAddMapFile(String mapFile) {
		boolean rtnVal = false;

		if (mapFile != null && mapFile.trim().length() != 0) {
			// get the currently loaded map file
			String currentMapFile = nGetMapFile(ref, name);

			// ok to load if no current map file OR current map file is different that new
			// map file
			if (currentMapFile == null || currentMapFile.trim().length() == 0) {
				rtnVal = true;
			} else {
				// normalize the name, allowing for different path specification
				String normalizedCurrentMapFileName = new File(currentMapFile).getAbsolutePath();
				String normalizedMapFileName = new File(mapFile).getAbsolutePath();
				if (!normalizedCurrentMapFileName.equals(normalizedMapFileName)) {
					rtnVal = true;
				}
			}
		}

		return rtnVal;
	}

	// Native methods
	private static native String nGetConfigFile(int ref, String name);

	private static native void nSetConfigFile(int ref, String name, String configFile) throws DesignSdkException;

	private static native String nGetMapFile(int ref, String name);

	private static native void nSetMapFile(int ref, String name, String mapFile);

	private static native DatasetHolder nGetDataset(int ref, String name, String datasetName);

	private static native DatasetHolder nGetDataset(int ref, String name, int index);

	private static native int nGetDatasetCount(int ref, String name);

	private static native void nAddDataset(int ref, String step, String name, String category);

	private static native void nClearDatasets(int ref, String name);

	private static native void nSetDatasetReference(int ref, String step, String name, String reference)
			throws DesignSdkException;

	private static native void nSetSchemaMismatch(int ref, String step, String name, int schemaMismatch)
			throws DesignSdkException;

	private static native void nSetSqlSession(int ref, String name, String node, String sessionName)
			throws DesignSdkException;

	private static native void nDetachSqlSession(int ref, String name, String node);

	private static native int nGetLoadedMapRef(int ref, String name);

	private static native void nGetSessionNames(int ref, String name, List<String> sessionNames);

	private static native String nGetSession(int ref, String name, String node);

}
