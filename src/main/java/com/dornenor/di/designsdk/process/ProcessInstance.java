/*
 * Wraps a native process engine instance behind the ProcessRep interface, keeping Java-side
 * containers for steps, components, SQL sessions, variables, annotations and links that all share
 * the native reference set in the constructor. Loading starts either from a runtime configuration
 * file, which leads to its entry-point process, or from a process file, which then picks up
 * whatever runtime configuration the subclass's findRTC returns. Both paths then read the
 * presentation data from the native side, refresh every container and hand the shared link list to
 * each step. Saving, validating and executing first push step state to the native side with
 * steps.save(). Subclasses decide which file names count as processes or runtime configurations
 * and how an entry point maps to a path.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.EngineUtils;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.ProcessRep;
import com.dornenor.di.designsdk.Profiling;
import com.dornenor.di.designsdk.SystemContext;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.Macrodefs;
import com.dornenor.di.designsdk.process.steps.ComponentStep;
import com.dornenor.di.designsdk.process.steps.SqlStep;
import com.dornenor.di.designsdk.process.steps.StepInstance;
import com.dornenor.di.designsdk.process.steps.V10TransformationStep;
import com.dornenor.di.designsdk.shared.EngineInstance;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.dornenor.di.designsdk.shared.RuntimeConfigMacros;
import com.dornenor.di.designsdk.shared.SystemContextImpl;
import com.pervasive.cosmos.util.V10Encoder;
import com.pervasive.di.artifacts.runtimeconfig.JsonRuntimeConfig;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Implementation of {@link ProcessRep}, backed by a native instance.
 *
 */
public abstract class ProcessInstance extends EngineInstance implements ProcessRep {
	
	// Common components
	protected ArtifactVersion artifactVersion;
	/**
	 * Path of the process file as passed to loadProcessFile; null until a load gets past the
	 * native call, and null again after close. The process name and absolute file name are derived
	 * from it.
	 */
	protected String loadedFile = null;
	protected ProcessPresentation processPresentation;
	
	// Containers
	protected StepContainer steps;
	/**
	 * Shared list of links: the same list object is held by processPresentation and handed to
	 * every step, so it is replaced whenever the presentation is reloaded rather than copied into.
	 */
	protected List<Link> links;
	protected AnnotationContainer annotations;
	protected SqlSessionContainer sqlSessions;
	protected VariablesContainer variables;
	/**
	 * One container per component category, filled in the constructor; a lookup by a category not
	 * put here returns null, which addComponent, removeComponent and clearComponents turn into
	 * IllegalArgumentException.
	 */
	protected Map<Component.ComponentCategory, ComponentContainer> componentsMap = new HashMap<>();
	
	// Utility fields
	protected String loadError = null;
	/**
	 * Starts with an empty RuntimeConfig; load replaces it through setRtc when a runtime
	 * configuration is read or found.
	 */
	protected RuntimeConfigMacros macroConfig;
	protected String loadedRtcFile;
	/**
	 * Last value passed to setForceUnloadMapsAndProcesses; null means it was never set, so
	 * duplicate copies it only when set.
	 */
	protected Boolean force = null;
	/**
	 * When false, the constructor skips creating a native instance and uses reference 1, and the
	 * step, SQL session and component containers are given the same flag.
	 */
	protected final boolean callNativeMethods;
        private final LicenseChecker licenseChecker;
	
	/**
	 * The public constructor always creates a native instance.
	 */
	public ProcessInstance(final ArtifactVersion artifactVersion, LicenseChecker licenseChecker) throws DesignSdkException {
            this(artifactVersion, licenseChecker, true);
	}
	
	protected ProcessInstance(final ArtifactVersion artifactVersion, LicenseChecker licenseChecker, boolean callNativeMethods) throws DesignSdkException {
            // The native instance must exist before the containers below are built, because each
            // one takes the inherited ref field that super sets from this value.
            super(callNativeMethods ? nCreateInstance(artifactVersion.getIntValue()) : 1);
            this.licenseChecker=licenseChecker;
            this.callNativeMethods=callNativeMethods;
            this.artifactVersion = artifactVersion;
            this.processPresentation = new ProcessPresentation();
            // Taking the list from the presentation makes the process and the presentation share
            // one list.
            links = processPresentation.getLinks();

            annotations = new AnnotationContainer(ref);
            annotations.setAnnotations(processPresentation.getAnnotations());
            steps = new StepContainer(ref, callNativeMethods, artifactVersion);
            sqlSessions = new SqlSessionContainer(ref, callNativeMethods, artifactVersion);
            variables = new VariablesContainer(ref);

            // A blank configuration is used until load supplies a real one.
            macroConfig = new RuntimeConfigMacros(new RuntimeConfig(), this);

            componentsMap.put(Component.ComponentCategory.AGGREGATOR, 
                    new ComponentContainer(ref, Component.ComponentCategory.AGGREGATOR,callNativeMethods));
            componentsMap.put(Component.ComponentCategory.INVOKER, 
                    new ComponentContainer(ref, Component.ComponentCategory.INVOKER,callNativeMethods));
            componentsMap.put(Component.ComponentCategory.ITERATOR, 
                    new ComponentContainer(ref, Component.ComponentCategory.ITERATOR,callNativeMethods));
            componentsMap.put(Component.ComponentCategory.TRANSFORMER, 
                    new ComponentContainer(ref, Component.ComponentCategory.TRANSFORMER,callNativeMethods));
            componentsMap.put(Component.ComponentCategory.VALIDATOR, 
                    new ComponentContainer(ref, Component.ComponentCategory.VALIDATOR,callNativeMethods));
            // Message-queue components use their own container subclass, which takes no category
            // argument.
            componentsMap.put(Component.ComponentCategory.MESSAGE_QUEUE, 
                    new QueueComponentContainer(ref, callNativeMethods));
	}

        @Override
	public void close() {
		// Clearing the paths makes getProcessName, getProcessFileName and getRTCFileName return
		// null before the native instance is released.
		loadedFile = null;
		loadedRtcFile = null;
		nCloseInstance(ref);
	}
	
        @Override
	public int getRef() {
		return ref;
	}
        
        public LicenseChecker getLicenseChecker(){
            return licenseChecker;
        }
        
        boolean isCallNativeMethods() {
            return callNativeMethods;
        }
	
        @Override
	public boolean isMigrated() {
		return processPresentation.isMigrated();
	}
	
        @Override
	public ArtifactVersion getVersion() {
		return artifactVersion;
	}

        @Override
	public ProcessOptions getOptions() {
		// Each call returns a new ProcessOptions view over the same native reference, so no option
		// state is held in this class.
		return new ProcessOptions(ref);
	}

        @Override
	public VariablesContainer getGlobalVariables() {
		return variables;
	}

        @Override
	public List<String> getExpressionModules() {
		List<String> modules = new ArrayList<>();
		// The native call fills the supplied list in place.
		nGetExpressionModules(ref, modules);
		return modules;
	}

        @Override
	public void setExpressionModules(final List<String> modules) {
		// Replaces rather than merges: the native list is cleared first, so passing an empty list
		// leaves no modules.
		nClearExpressionModules(ref);

		for (String module : modules) {
			nAddExpressionModule(ref, module);
		}
	}
	
        @Override
	public List<Step> getSteps() {
		// Read-only view of the container's list; changes go through addStep and removeStep.
		return Collections.unmodifiableList(steps.getSteps());
	}

        @Override
	public Step addStep(final Step.StepType type) throws DesignSdkException {
		return addStep(type, false);
	}

        /**
         * Adds a step of the given type. Duplicated steps skip the
         * Start/Stop ordering checks.
         * @param type the step type
         * @param isDuplicate true when the step is added while duplicating a process
         * @return the new step
         * @throws DesignSdkException 
         */
        public Step addStep(final Step.StepType type, final boolean isDuplicate) throws DesignSdkException {

		// Outside duplication the first step must be Start, the second Stop, and no later Start or
		// Stop is allowed; e.g. with zero steps adding SQL throws, and with one step only Stop is
		// accepted.
		if(!isDuplicate) {
			if (getSteps().isEmpty()){
				if (type != Step.StepType.Start) {
					throw new IllegalStateException("Start must be first step type added");

				}
			} else if (getSteps().size() == 1){
				if (type != Step.StepType.Stop) {
					throw new IllegalStateException("Stop must be second step type added");
				}
			} else if (type == Step.StepType.Start || type == Step.StepType.Stop) {
				throw new IllegalStateException("Cannot add second " + type + " step");
			}
		}
		
		Step step = steps.createStep(type);
		((StepInstance) step).setLinks(links);
                // This kind of transformation step also gets the absolute path of the loaded
                // process file, which is null before any load.
                if(step instanceof V10TransformationStep) {
                    ((V10TransformationStep)step).setProcessFilePath(getProcessFileName());
                }
		return step;
	}

        @Override
	public void removeStep(final Step step) {
		// Links are removed before the step, so no link is left naming a step that no longer
		// exists; a null step is ignored.
		if(step != null) {
			// Remove any links to and from this step
			for(Link link : step.getSourceLinks()) {
				removeLink(link);
			}
			for(Link link : step.getTargetLinks()) {
				removeLink(link);
			}
			
			steps.remove(step);
		}
	}

        @Override
	public List<Component> getComponents(final Component.ComponentCategory category) {
		List<Component> ret = new ArrayList<>();
		
		// A null category gathers components from every container; their order follows HashMap
		// iteration and is not fixed.
		if(category == null){
			for (ComponentContainer container : componentsMap.values()){
				ret.addAll(container.getComponents());
			}
		} else {
			ret.addAll(componentsMap.get(category).getComponents());
		}
		
		return Collections.unmodifiableList(ret);
	}

        @Override
	public Component getComponent(final Component.ComponentCategory category, final String name) {
		
		// Returns the first component whose name equals the given one, searching all containers
		// when category is null, or null if none matches.
		if (category == null){
			for (ComponentContainer container : componentsMap.values()){
				for (Component component : container.components){
					if (component.getName().equals(name)){
						return component;
					}
				}
			}
		} else {
			for (Component component : componentsMap.get(category)){
				if (component.getName().equals(name)){
					return component;
	            }
	        }
		}
		
		return null;
	}

        @Override
	public Component addComponent(final String name, final Component.ComponentCategory category, final String type, final String version, final boolean... validate) throws DesignSdkException {
		final ComponentContainer container = componentsMap.get(category);
		if (container == null){
			throw new IllegalArgumentException("Invalid component category");
		}
		
		// Validate only for official components
		if ((validate.length == 0) || (validate[0])) {
			Component.validateComponentType(category, type, false);
		}
		// The component is created before its type is set, so a failed setType removes it again
		// and rethrows, leaving the container as it was.
		Component component = container.add(name);
		try {
			// A given validate flag is forwarded to setType; without one the two-argument form is
			// used.
			if (validate.length != 0) {
				component.setType(type, version, validate[0]);
			} else {
				component.setType(type, version);
			}
		} catch (DesignSdkException e){
			container.remove(component);
			throw e;
		}
		return component;
	}

        @Override
	public void removeComponent(final Component component) throws DesignSdkException {
		// Removal is refused while any ComponentStep refers to this exact component instance. The
		// message uses the lower-cased category display name, with queue shown as session and the
		// article chosen by first letter: e.g. iterator gives "an iterator", queue gives "a
		// session".
		for (Step step : getSteps()){
			if (step instanceof ComponentStep && ((ComponentStep) step).getComponent() == component){
				String ctype = component.getComponentCategory().getDisplay().toLowerCase();
				if(ctype.equals("queue")) {
					ctype = "session";
				}
				if(ctype.startsWith("i") || ctype.startsWith("a"))  {
					ctype = "an " + ctype;
				} else {
					ctype = "a " + ctype;
				}
				throw new DesignSdkException(component.getName() + " is used in one or more steps.  You cannot delete " + ctype + " that is being used");
			}
		}
		
		final ComponentContainer container = componentsMap.get(component.getComponentCategory());
		if (container == null){
			throw new IllegalArgumentException("Invalid component category");
		}
		
		container.remove(component);
	}

        @Override
	public void clearComponents(final Component.ComponentCategory category) throws DesignSdkException {
		// A null category clears every container.
		if (category == null){
			for (ComponentContainer container : componentsMap.values()){
				container.clear();
			}
		}
		else {
			ComponentContainer container = componentsMap.get(category);
			if (container == null){
				throw new IllegalArgumentException("Invalid component category");
			}
			container.clear();
		}
	}

        @Override
	public AnnotationContainer getAnnotations() {
		return annotations;
	}

        @Override
	public List<SqlSession> getSqlSessions() {
		return sqlSessions.getSessions();
	}

        @Override
	public SqlSession getSqlSession(final String name) {
		// A null name, or a lookup that throws IndexOutOfBoundsException, yields null instead of
		// an exception.
		if (name == null)
			return null;
		
		try {
			return sqlSessions.get(name);
		} catch (IndexOutOfBoundsException ignored) {
		}
		return null;
	}

        @Override
	public SqlSession addSqlSession(final String name) throws DesignSdkException {
		return sqlSessions.add(name);
	}

        @Override
	public void removeSqlSession(final SqlSession session) throws DesignSdkException {
		// Clear SQL session references from step (that use them)
		for(Step step : steps.getSteps())
			if(step.getStepType() == Step.StepType.SQL) {
				if (step.getStepType() == Step.StepType.SQL) {
                                    SqlStep sql = (SqlStep) step;
                                    // Only steps holding this exact session object have it
                                    // cleared.
                                    if (sql.getSession() == session)
                                            sql.setSession(null);
				}
			}
		// The session is removed only after every step above has been detached from it.
		sqlSessions.remove(session);
	}

        @Override
	public void execute(final ProcessEventListener listener) throws DesignSdkException {
                // The license check runs first and can throw before any native work; steps are
                // then saved so the native run sees current step state, and earlier messages are
                // cleared.
                licenseChecker.check();
		steps.save();
		nExecute(ref, listener, true);
	}

        @Override
	public void execute(final ProcessEventListener listener, final boolean clearMessages) throws DesignSdkException {
                // Same sequence as the one-argument form, but the caller chooses whether earlier
                // messages are cleared.
                licenseChecker.check();
		steps.save();
		nExecute(ref, listener, clearMessages);
	}

        @Override
	public ProcessRep duplicate() throws DesignSdkException {
		// Create default process instance.
		ProcessInstance pi = (ProcessInstance) EngineFactory.instance().createProcess(getVersion());
		// Passes this process to the copy's native setArtifactPath.
		pi.setArtifactPath(this);
		
		pi.setSystemContext(getSystemContext());
		// Sets the copy's name and file name natively without loading a file, so the copy's own
		// loadedFile stays null.
		nSetProcessName(pi.ref, getProcessName(), getProcessFileName());
		if(force != null) {
			pi.setForceUnloadMapsAndProcesses(force);
		}
		// Copy order: settings, then components and SQL sessions, then steps added with the
		// duplicate flag so the Start/Stop ordering checks are skipped, and links last, by source
		// and target name.
		pi.setExpressionModules(getExpressionModules());
		getGlobalVariables().duplicateInto(pi.getGlobalVariables());
		getOptions().duplicateInto(pi.getOptions());
		
		// Components
        for(Component component : getComponents(null)) {
            duplicateComponentInto(component, pi);
        }
        for(SqlSession session : getSqlSessions()) {
            session.duplicateInto(pi.addSqlSession(session.getName()));
        }
		
		// Steps
		for(Step step : getSteps()) {
			duplicateStepInto((StepInstance) step, pi);
		}

		// Links
		for(Link link : getLinks()) {
			pi.addLink(link.getSource(), link.getTarget(), link.getCondition());
		}
		
		return pi;
	}
        
	void duplicateComponentInto(Component component, ProcessInstance process) throws DesignSdkException {
       // Passing false turns type validation off, so the copy accepts whatever type the original
       // already has.
       Component nc = process.addComponent(component.getName(), component.getComponentCategory(), component.getType(),  component.getComponentVersion(), false);
        // The transaction indicator is copied only where the component supports transactions.
        if(component.supportsTransactions()) {
                nc.setTransactionIndicator(component.getTransactionIndicator());
        }
        List<OptionInfo> options = component.getOptions();
        // Each listed option is copied by name with the original's current value.
        if(options != null && options.size() >0 ) {
        for(OptionInfo oi : options) {
                nc.setOption(oi.getName(), component.getOption(oi.getName()));
             }
        }
	}

	void duplicateStepInto(StepInstance step, ProcessInstance process) throws DesignSdkException {
		Step newStep = process.addStep(step.getStepType(), true);
		// A null step from addStep is reported as an add error.
		if(newStep == null) {
			throw new DesignSdkException(ErrorCodes.PRJ_ADD_ERROR, "Error duplicating " + step.getStepType() + " step");
		}
        step.duplicateInto(newStep, process);
	}
        
        @Override
	public void abortExecution() {
		nAbortExecution(ref);
	}

        @Override
	public ValidationResult validate() throws DesignSdkException {
		// Steps are saved first so the native validation sees current state; nValidate's value
		// seeds the result, and each indexed message is paired with the step name at the same
		// index.
		steps.save();
		ValidationResult result = new ValidationResult(nValidate(ref));
		// The message count is fetched from the native side again on every loop pass.
		for (int idx=0; idx<nValidationMessageCount(ref); ++idx){
			String step = nValidationStep(ref, idx);
			String message = nValidationMessage(ref, idx);
			result.addMessage(step, message);
		}
		return result;
	}

        @Override
	public void save(final String file) throws DesignSdkException {		
		// Migrate annotation positions
		getAnnotations().save();
		// Presentation step entries are rebuilt from scratch, keyed by step name, so removed steps
		// drop out; if two steps share a name, the later one's info wins.
		processPresentation.getSteps().clear();
		// Migrate step position
		for (Step step : getSteps()){
			processPresentation.getSteps().put(step.getName(), step.getPresentationInfo());
		}
		// Save steps
		steps.save();
	}

        @Override
	public boolean load(final String file) throws DesignSdkException {
		return load(file, null);
	}

        @Override
	public boolean load(final String file, final String overrideEP) throws DesignSdkException {
		// A null file does nothing and returns false.
		boolean loadedNoErrors = false;
		if (file != null) {		
			if (isRTC(file)) {
				// For a runtime configuration the entry point can be overridden before it is
				// resolved to a process path against the configuration file, and its settings are
				// applied after the process loads.
				RuntimeConfig rtc = loadRTC(file);
				if (rtc != null) {
					loadedRtcFile = file;

					if (overrideEP != null) {
						rtc.setEntryPoint(overrideEP);
					}
                                        macroConfig.setRtc(rtc);
					loadedNoErrors = loadProcessFile(processNameToProcessPath(rtc.getEntryPoint(), loadedRtcFile));
					loadRtcSettings(rtc);                                       
				}
			} else if(isProcess(file)) {
				loadedNoErrors = loadProcessFile(file);
        		// Determine if an RTC exists
        		RuntimeConfig rtc = findRTC();
            	// For a plain process file, a runtime configuration found by the subclass takes
            	// over; without one, only V9 processes fall back to the engine's macro definitions
            	// file and collect its macro set names.
            	if (rtc != null) {
                	macroConfig.setRtc(rtc);
                	loadRtcSettings(rtc);

            	} else if (getVersion() == ArtifactVersion.V9 ){
                	String macrofile = EngineFactory.instance().getMacrodefs();
                	if (macrofile != null && new File(macrofile).exists()) {
                		// Read or decryption failures are ignored, leaving the macro sets as they
                		// were.
                		try {
                			Macrodefs macros = new Macrodefs();
                			macros.load(macrofile);

                			List<String> macroSets = new ArrayList<>();
                			for (MacroSet mset : macros.getMacrosets()) {
                    			macroSets.add(mset.getName());
                			}
                			macroConfig.setMacrosets(macroSets); 
		    			} catch(V10Encoder.EncryptionException | IOException ignored) {
						}
					}
		    	}
			} else {
            	// Any other file name is rejected before anything is loaded.
            	throw new DesignSdkException(ErrorCodes.PRJ_IMPORT_ERROR, "Unrecognized file extension.  Process import failed.");
			}
			// Runs after either kind of load so the Java containers and presentation match the
			// native instance.
			loadProcessPresentation();
		}
		
		// True only when the process file loaded without the error-code-0 problems kept in
		// loadError; a runtime configuration that yields null leaves it false.
		return loadedNoErrors;
	}

	protected void loadRtcSettings(final RuntimeConfig rtc) throws DesignSdkException {
		// Load logging and other settings
		ProcessOptions opts = getOptions();
		if(opts != null) {
			Logging logSettings = opts.getLogSettings();
			if(logSettings != null) {
				// Missing flags in the configuration default to false, except logging itself,
				// which defaults to enabled.
				logSettings.setLogFile(rtc.getLogfileName());
				logSettings.setClearLog(rtc.getClearLog() != null ? rtc.getClearLog() : false);
				logSettings.setFlushLog(rtc.getFlushLog() != null ? rtc.getFlushLog() : false);
				opts.setEnableLogging(rtc.getIsLogging() != null ?  rtc.getIsLogging() : true);
				opts.setLogToSyslog(rtc.getUseEventLog() != null ? rtc.getUseEventLog() : false);
			}
		}
		
		Profiling profileSettings = opts.getProfileSettings();
		if(profileSettings != null) {
			// Profiling settings change only when the configuration sets profiling at all.
			if (rtc.getProfiling() != null) {
				profileSettings.setProfiling(rtc.getProfiling());
				profileSettings.setProfileFilterMask(rtc.getProfileMask());
				profileSettings.setProfileOutputFile(rtc.getProfileOutputFile());
			}
		}
        
        getSystemContext().loadMessages(rtc, false);
	}
	
	/**
	 * Refreshes all containers to keep in sync with native engine
	 */
	protected void refreshContainers() {
		// Annotations are not refreshed here; loadProcessPresentation resets them from the parsed
		// presentation instead.
		steps.refresh();		
		sqlSessions.refresh();
		for (ComponentContainer container : componentsMap.values()){
			container.refresh();
		}
		variables.refresh();
	}
        
        @Override
	public String getLoadError() {
		return loadError;
	}

        @Override
	public String getLoadedProcess() {
		return loadedFile;
	}
	
        @Override
	public String getProcessName() {
		return getProcessName(loadedFile);
	}

	/**
	 * Whether a line of a runtime configuration names this process as its entry point, with or
	 * without the given extension. Spaces may stand around the colon, and characters in the name
	 * match literally.
	 */
	boolean namesEntryPoint(String line, String extension) {
		// For a process named Orders and extension .process, both "entryPoint" : "Orders.process"
		// and "entryPoint":"Orders" match, while "Orders2" does not.
		return line.matches(".*\"entryPoint\"\\s*:\\s*\"" + Pattern.quote(String.valueOf(getProcessName())) + "(" + Pattern.quote(extension) + ")?\".*");
	}

        @Override
	public String getProcessFileName() {
		// A relative loadedFile is resolved against the current working directory.
		return loadedFile != null ? new File(loadedFile).getAbsolutePath() : null;
	}
        
        @Override
	public ProcessPresentation getPresentationInfo() {
                return processPresentation;
        }

        @Override
	public List<Link> getLinks() {
		return Collections.unmodifiableList(links);
	}

        @Override
	public Link addLink(final String source, final String target, final Boolean condition) {
		// Any source and target names are accepted and duplicates are allowed; the link goes into
		// the list also held by the presentation.
		Link link = new Link(source, target, condition);
		links.add(link);
		return link;
	}
	
        @Override
	public void removeLink(final Link link) {
		// Removes by equals from the shared list; a link not in it is ignored.
		links.remove(link);
	}

        @Override
	public void setForceUnloadMapsAndProcesses(final boolean force)
	{
		// The native call happens first, and the value is remembered so duplicate can pass it on.
		nUnloadMapsAndProcesses(ref, force);
		this.force = force;
	}

        @Override
	public MacroConfiguration getMacroConfiguration()
	{
		return macroConfig;
	}

        @Override
	public String getRTCFileName()
	{
		return (loadedRtcFile != null ? new File(loadedRtcFile).getAbsolutePath() : null);
	}
        
        String getProcessName(final String filename) {
		if(filename != null) {
			File file = new File(filename);
			// Removes both extensions wherever they occur in the name: a/b/Orders.process gives
			// Orders, and Orders.ip.xml gives Orders.
			return file.getName().replace(".process", "").replace(".ip.xml", "");
		} else {
			return null;
		}
	}
        
	protected boolean loadProcessFile(final String file) throws DesignSdkException {
		File ffile = new File(file);
		// The file may also be found inside a container through EngineUtils; if it is found in
		// neither place, opening fails.
		if(!ffile.exists() && !EngineUtils.fileExistsInContainer(ffile)) {
			throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR, "Process file " + file + " does not exist");
		}
		
		String dir = ffile.getParent();
		// A bare file name has no parent, so the working directory becomes the load directory.
		if(dir == null) {
			dir = System.getProperty("user.dir");
		}
		
		// Clear containers before (re)load to prepare for new artifacts
		links.clear();
		
		// Reset so that a previous load's problem does not carry over.
		loadError = null;
		try{
			nLoadProcess(ref, file, dir);
		} catch (DesignSdkException e) {
			// Error code 0 means the process loaded, but errors occurred during load
			if (e.getErrorCode() == 0){
				loadError =  e.getLocalizedMessage();
			} else {
				throw e;
			}
		}
		
		// loadedFile is set even when load problems occurred; a nonzero error code throws before
		// this and leaves the previous value.
		loadedFile = file;
		return loadError == null;
	}
	

	protected void loadProcessPresentation() throws DesignSdkException {
		// The presentation text is read before the containers refresh; links and annotations then
		// come from the freshly parsed presentation, replacing the old shared list that every step
		// is given again.
		String presentation = nGetPresentationInfo(ref);
        refreshContainers();
        processPresentation = ProcessPresentation.loadPresentation(presentation, this);
        links = processPresentation.getLinks();

        annotations.setAnnotations(processPresentation.getAnnotations()); 
		
		for (Step step : steps.getSteps()){
			StepInstance si = (StepInstance) step;
			// Each step is bound to this process before its position and links are set.
			si.initInstance(this);
			
			// Migrate step position
			si.setPresentationInfo(processPresentation.getSteps().get(si.getName()));
			si.setLinks(links);
			// Link conditions are read from the steps only for V10 or migrated processes.
			if(getVersion().equals(ArtifactVersion.V10) || processPresentation.isMigrated()) {
				si.readLinkConditions();
			}
		}
	}

	protected RuntimeConfig loadRTC(final String rtcFile) throws DesignSdkException {
		RuntimeConfig rtc = null;
		// A null path returns null without error; a read failure is logged and rethrown as an open
		// error.
		if (rtcFile != null) {	
			// Load the RTC
			try {
				JsonRuntimeConfig jrtc = JsonRuntimeConfig.unmarshallJson(new File(rtcFile));
				rtc = jrtc.getRuntimeConfig();
			} catch (IOException ex) {
				String errormsg = "Error loading default runtime configuration.";
				Logger.getLogger(V10Process.class.getName()).log(Level.SEVERE, errormsg, ex);
				throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR, errormsg, ex);
			}
		}
		return rtc;
	}
	
        protected abstract boolean isRTC(String file);
        
        protected abstract boolean isProcess(String file);
        
        protected abstract String[] getRTCFileExtensions();
        
        protected abstract String getPreferredRTCFileExtension();
        
	/**
	 * @param entryPoint can be null
	 * @param rtcFile can be null
	 */
	protected abstract String processNameToProcessPath(String entryPoint, String rtcFile);

	protected abstract RuntimeConfig findRTC() throws DesignSdkException;
	
        @Override
	public SystemContext getSystemContext(){
            // The system context is looked up for this native reference on each call.
            return SystemContextImpl.get(ref, true);
	}
        
        @Override
        public void setSystemContext(SystemContext sc) {
            ((SystemContextImpl)sc).use(ref, true);
        }
	
	// Native References ---------------------------------------------------------------------
	protected native static int nCreateInstance(int version) throws DesignSdkException;
	protected native static void nCloseInstance(int ref);
	
	protected native static void nSaveProcess(int ref, String file) throws DesignSdkException;
	protected native static void nLoadProcess(int ref, String file, String dir) throws DesignSdkException;
	
	protected native static String nGetPresentationInfo(int ref);
	protected native static void nSetPresentationInfo(int ref, String presentation);
	
	protected native static void nSetProcessName(int ref, String name, String fileName);
	
	protected native static int nValidate(int ref) throws DesignSdkException;
	protected native static int nValidationMessageCount(int ref);
	protected native static String nValidationMessage(int ref, int index);
	protected native static String nValidationStep(int ref, int index);
	
	protected native static void nExecute(int ref, ProcessEventListener listener, boolean clearMessages) throws DesignSdkException;
	protected native static void nAbortExecution(int ref);
	
	protected native static void nClearExpressionModules(int ref);
	protected native static void nAddExpressionModule(int ref, String module);
	protected native static void nGetExpressionModules(int ref, List<String> modules);

    protected native static void nUnloadMapsAndProcesses(int ref, boolean force);
    
    private native void setArtifactPath(ProcessInstance process);
}
