/*
 * Base class for process steps whose state lives in native code, addressed by a reference plus the
 * step's current name. Static factories pick a concrete subclass for each step type and artifact
 * version from two lookup tables, build it reflectively, and fall back to InvalidStep when no
 * class is mapped. Each property accessor forwards to a native call keyed by (ref, name), so the
 * name field must track the native step's name. Links are held in a list set from outside and
 * filtered by name; save writes the incoming links back as native predecessors, and
 * readLinkConditions reads their conditions back into the links.
 */
package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.process.Link;
import com.dornenor.di.designsdk.process.NativeReference;
import com.dornenor.di.designsdk.process.PresentationInfo;
import com.dornenor.di.designsdk.process.ProcessEventListener;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.ProcessOptionsInterface;
import com.dornenor.di.designsdk.process.Step;
import com.dornenor.di.designsdk.process.ValidationResult;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StepInstance extends NativeReference implements Step {

	/**
	 * Step type to implementation class for V9 artifacts. A type mapped to null, such as
	 * DQVRuleset or Dataflow, counts as supported in supportsStepType but is built as InvalidStep
	 * by createStep.
	 */
	private final static Map<StepType, Class< ? extends StepInstance>>	v9StepTypeClassMap		= new HashMap<StepType, Class< ? extends StepInstance>>();
	/**
	 * Copy of the V9 table with the two transformation classes swapped and DocValidator removed,
	 * so for V10 DocValidator is unsupported and is built as InvalidStep.
	 */
	private final static Map<StepType, Class< ? extends StepInstance>>	v10StepTypeClassMap		= new HashMap<StepType, Class< ? extends StepInstance>>();
	protected StepType													stepType;
	protected String													name;
	private PresentationInfo											presentationInfo		= new PresentationInfo();
	/**
	 * Set from outside through setLinks and may also hold links between other steps;
	 * getSourceLinks and getTargetLinks keep only those naming this step. Null means no links.
	 */
	private List<Link>													links;
	/**
	 * Created by the first getOptions call and reused afterwards.
	 */
	private ProcessOptionsInterface										options;

	static {
		v9StepTypeClassMap.put(StepType.Start, StartStep.class);
		v9StepTypeClassMap.put(StepType.Stop, StopStep.class);
		v9StepTypeClassMap.put(StepType.Application, ApplicationStep.class);
		v9StepTypeClassMap.put(StepType.Scripting, ScriptingStep.class);
		v9StepTypeClassMap.put(StepType.Decision, DecisionStep.class);
		v9StepTypeClassMap.put(StepType.SQL, SqlStep.class);
		v9StepTypeClassMap.put(StepType.DTS, DtsStep.class);
		v9StepTypeClassMap.put(StepType.Transformation, TransformationStep.class);
		v9StepTypeClassMap.put(StepType.AlternateTransformation, V10TransformationStep.class);
		v9StepTypeClassMap.put(StepType.ProjectStep, ProcessStep.class);
		v9StepTypeClassMap.put(StepType.DocValidator, DocValidatorStep.class);
		v9StepTypeClassMap.put(StepType.Queue, QueueStep.class);
		v9StepTypeClassMap.put(StepType.XSLT, XsltStep.class);
		v9StepTypeClassMap.put(StepType.Iterator, IteratorStep.class);
		v9StepTypeClassMap.put(StepType.Aggregator, AggregatorStep.class);
		v9StepTypeClassMap.put(StepType.Invoker, InvokerStep.class);
		v9StepTypeClassMap.put(StepType.Transformer, TransformerStep.class);
		v9StepTypeClassMap.put(StepType.Validator, ValidatorStep.class);
		v9StepTypeClassMap.put(StepType.DQVRuleset, null);
		v9StepTypeClassMap.put(StepType.Dataflow, null);

		// V10 swaps the regular and alternate transformation classes and drops the doc validator
		v10StepTypeClassMap.putAll(v9StepTypeClassMap);
		v10StepTypeClassMap.put(StepType.Transformation, V10TransformationStep.class);
		v10StepTypeClassMap.put(StepType.AlternateTransformation, TransformationStep.class);
		v10StepTypeClassMap.remove(StepType.DocValidator);
	}

	/**
	 * ref and name together address the step in every native call. A null type is rejected because
	 * duplicateInto and the subclasses branch on it.
	 */
	protected StepInstance(int ref, StepType stepType, String name) {
		super(ref);
		if (stepType == null)
			throw new IllegalStateException("Steptype shouldn't be null here");
		this.stepType = stepType;
		this.name = name;
	}

	/**
	 * Asks the native side for the step's type name and maps it through StepType.valueOf, which
	 * throws IllegalArgumentException if the name matches no constant.
	 */
	public static StepInstance createStep(int ref, String name, ArtifactVersion artifactVersion) {
		String st = nGetStepType(ref, name);
		if (st == null)
			throw new IllegalStateException("No step type mapped to step step name '" + name + "'");
		Step.StepType stepType = Step.StepType.valueOf(st);
		return createStep(ref, stepType, name, artifactVersion);
	}

	/**
	 * An artifact version other than V9 or V10, an unmapped type, or a type mapped to null all
	 * yield InvalidStep. The two-argument constructor is tried first. If that fails for any
	 * reason, the three-argument one that also takes the version is tried; TransformationStep has
	 * only the latter and uses the version to pick its own step type.
	 */
	public static StepInstance createStep(int ref, StepType stepType, String name, ArtifactVersion artifactVersion) {
		Class< ? extends StepInstance> klass = null;
		if (artifactVersion == ArtifactVersion.V9)
			klass = v9StepTypeClassMap.get(stepType);
		else if (artifactVersion == ArtifactVersion.V10)
			klass = v10StepTypeClassMap.get(stepType);
		if (klass == null)
			klass = InvalidStep.class;
		try {
			Constructor< ? extends StepInstance> con = klass.getDeclaredConstructor(Integer.TYPE, String.class);
			return con.newInstance(ref, name);
		} catch (Exception e) {
			try {
				Constructor< ? extends StepInstance> con = klass.getDeclaredConstructor(Integer.TYPE, String.class,
						ArtifactVersion.class);
				return con.newInstance(ref, name, artifactVersion);
			} catch (Exception e2) {
				throw new IllegalStateException("No valid constructor found for " + klass.getSimpleName());
			}
		}
	}

	/**
	 * Any version other than V9 is checked against the V10 table, whereas createStep treats an
	 * unknown version as having no classes at all.
	 */
	public static boolean supportsStepType(ArtifactVersion artifactVersion, StepType stepType) {
		return (artifactVersion == ArtifactVersion.V9) ? v9StepTypeClassMap.containsKey(stepType) : v10StepTypeClassMap
				.containsKey(stepType);
	}

	/**
	 * Copies the common properties into step, which is expected to be another instance of the same
	 * kind. Subclasses call this first and then copy their own properties. Enabled is skipped for
	 * Start and Stop because their setEnabled throws UnsupportedOperationException.
	 */
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		step.setName(getName());
		step.setDescription(getDescription());
		if (getStepType() != StepType.Start && getStepType() != StepType.Stop)
			step.setEnabled(isEnabled());
		step.setIgnoreErrors(isIgnoreErrors());
		step.setPauseAtStep(isPauseAtStep());
	}

	@Override
	public StepType getStepType() {
		return stepType;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String newname) {
		// The native rename runs first. A DesignSdkException there is reported as a duplicate name
		// and leaves the links and the name field unchanged.
		try {
			nSetStepName(ref, name, newname);
		} catch (DesignSdkException e) {
			throw new IllegalArgumentException("There is already a step named '" + newname + "'");
		}
		// Links are matched against the old name, so this.name is updated only afterwards;
		// assigning it first would match no links and leave them pointing at the old name. Later
		// native calls are keyed by the new name.
		for (Link link : getSourceLinks())
			link.setSource(newname);
		for (Link link : getTargetLinks())
			link.setTarget(newname);
		this.name = newname;
	}

	@Override
	public String getDescription() {
		return nGetStepDescription(ref, name);
	}

	@Override
	public void setDescription(String description) {
		nSetStepDescription(ref, name, description);
	}

	@Override
	public boolean isIgnoreErrors() {
		return nIsIgnoreErrors(ref, name);
	}

	@Override
	public void setIgnoreErrors(boolean ignoreErrors) {
		nSetIgnoreErrors(ref, name, ignoreErrors);
	}

	@Override
	public boolean isEnabled() {
		return nIsEnabled(ref, name);
	}

	@Override
	public void setEnabled(boolean enabled) {
		nSetEnabled(ref, name, enabled);
	}

	@Override
	public boolean isPauseAtStep() {
		return nPauseAtStep(ref, name);
	}

	@Override
	public void setPauseAtStep(boolean pause) {
		nSetPauseAtStep(ref, name, pause);
	}

	@Override
	public List<Link> getSourceLinks() {
		// Returns a new unmodifiable list of the links whose source is this step, or an empty list
		// when no links were set.
		List<Link> sources = new ArrayList<Link>();
		if (links != null) {
			for (Link link : links)
				if (link.getSource().equals(getName()))
					sources.add(link);
		}
		return Collections.unmodifiableList(sources);
	}

	@Override
	public List<Link> getTargetLinks() {
		// Same filtering by target; these incoming links are the ones save writes as predecessors.
		List<Link> targets = new ArrayList<Link>();
		if (links != null) {
			for (Link link : links)
				if (link.getTarget().equals(getName()))
					targets.add(link);
		}
		return Collections.unmodifiableList(targets);
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	/**
	 * Rewrites this step's predecessors natively from its incoming links. All existing
	 * predecessors are cleared, then one is added per incoming link with the condition "True" or
	 * "False", or "Unconditional" when the condition is null.
	 */
	public void save() throws DesignSdkException {
		nClearPredecessors(ref, name);
		for (Link link : getTargetLinks()) {
			String condition = "Unconditional";
			if (link.getCondition() != null)
				condition = link.getCondition().booleanValue() ? "True" : "False";
			nAddPredecessor(ref, name, link.getSource(), condition);
		}
	}

	/**
	 * Reverse of save for conditions. The stored condition for each incoming link's source becomes
	 * TRUE or FALSE when it reads true or false in any case, and null otherwise. For example,
	 * "Unconditional" gives Boolean.valueOf false, fails the false check, and ends as null.
	 */
	public void readLinkConditions() {
		for (Link link : getTargetLinks()) {
			String cond = nGetPredecessorCondition(ref, name, link.getSource());
			Boolean bcond = Boolean.valueOf(cond);
			// anything other than true/false means the link is unconditional
			if (!bcond && !cond.equalsIgnoreCase("false"))
				bcond = null;
			link.setCondition(bcond);
		}
	}

	/**
	 * Hook run with the owning process so subclasses can resolve references held natively by name,
	 * such as SQL sessions; it does nothing here.
	 */
	public void initInstance(ProcessInstance processInstance) throws DesignSdkException {

	}

	@Override
	public PresentationInfo getPresentationInfo() {
		return presentationInfo;
	}

	public void setPresentationInfo(PresentationInfo presentationInfo) {
		this.presentationInfo = presentationInfo;
	}

	@Override
	public List<OptionInfo> getOptions() throws DesignSdkException {
		if (options == null)
			options = new ProcessOptionsInterface.StepOptionsInterface(ref, name);
		return options.getOptions();
	}

	@Override
	public String getOption(String option) throws DesignSdkException {
		return nGetOption(ref, name, option);
	}

	@Override
	public void setOption(String option, String value) throws DesignSdkException {
		nSetOption(ref, name, option, value);

	}

	@Override
	public boolean deleteOption(String option) throws DesignSdkException {
		return nDeleteOption(ref, name, option);
	}

	@Override
	public List<String> getSetOptions() throws DesignSdkException {
		List<String> list = new ArrayList<String>();
		// The native call fills the supplied list in place.
		nGetSetOptions(ref, name, list);
		return list;
	}

	@Deprecated
	@Override
	public String getOptionValue(String option, String action) throws DesignSdkException {
		throw new DesignSdkException(ErrorCodes.B_NOTSUP, "getOptionValue not supported");
	}

	@Override
	public String getOptionValue(String option) throws DesignSdkException {
		throw new DesignSdkException(ErrorCodes.B_NOTSUP, "getOptionValue not supported");
	}

	@Override
	public void execute(ProcessEventListener listener) throws DesignSdkException {
		// Predecessors are saved first so the native run sees the current links and conditions.
		save();
		nExecute(ref, name, listener);

	}

	@Override
	public ValidationResult validate() throws DesignSdkException {
		List<String> messages = new ArrayList<String>();
		// The native call returns the result code and appends messages to the list; each message
		// is then tagged with this step's name.
		int resultCode = nValidate(ref, name, messages);

		ValidationResult result = new ValidationResult(resultCode);
		for (String msg : messages)
			result.addMessage(name, msg);
		return result;
	}

	static native String nGetStepType(int ref, String name);

	private static native void nSetStepName(int ref, String name, String newname) throws DesignSdkException;

	private static native String nGetStepDescription(int ref, String name);

	private static native void nSetStepDescription(int ref, String name, String description);

	private static native boolean nIsIgnoreErrors(int ref, String name);

	private static native void nSetIgnoreErrors(int ref, String name, boolean ignoreErrors);

	private static native boolean nIsEnabled(int ref, String name);

	private static native void nSetEnabled(int ref, String name, boolean enabled);

	private static native boolean nPauseAtStep(int ref, String name);

	private static native void nSetPauseAtStep(int ref, String name, boolean pause);

	private static native boolean nDeleteOption(int ref, String name, String option);

	private static native void nGetSetOptions(int ref, String name, List<String> options);

	private static native String nGetOption(int ref, String name, String option);

	private static native void nSetOption(int ref, String name, String option, String value);

	private static native void nClearPredecessors(int ref, String name);

	private static native void nAddPredecessor(int ref, String name, String source, String condition)
			throws DesignSdkException;

	private static native String nGetPredecessorCondition(int ref, String name, String source);

	private static native void nGetPredecessors(int instance, String name, List<String> predecessors);

	private static native void nExecute(int instance, String name, ProcessEventListener listener)
			throws DesignSdkException;

	private static native int nValidate(int instance, String name, List<String> messages) throws DesignSdkException;

}
