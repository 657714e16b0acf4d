package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.process.steps.StepInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A builder and repository for process steps.
 * <p>
 * The container is used to hold a collection of steps for a {@link Process} 
 * and to build new steps of specific types such as a {@link Step.StepType#Scripting} or
 * {@link Step.StepType#Transformation} step.  Internal use only.
 *
 */
public class StepContainer extends NativeReference {
	// The steps in the container
	private final List<Step> steps = new ArrayList<>();
	
	// The version associated with the containing step.
	private ArtifactVersion artifactVersion;
	
	/**
	 * This flag is kept because it also decides how createStep builds a step, not only whether the
	 * constructor refreshes.
	 */
	private boolean callNativeMethods;
	
	/**
	 * Creates a new container for process steps.  The default behavior
	 * of this constructor is to refresh the container to represent
	 * the current state of the steps known by the process.
	 */
	StepContainer(int ref, ArtifactVersion artifactVersion) {
		this(ref, true, artifactVersion);
	}
	
	/**
	 * Creates a new container for process steps.  If callNativeMethods
	 * is true, the container is refreshed to represent the
	 * current state of the steps known by the process.
	 */
	StepContainer(int ref, boolean callNativeMethods, ArtifactVersion artifactVersion) {
		super(ref);
		this.artifactVersion = artifactVersion;
		this.callNativeMethods = callNativeMethods;
		if (callNativeMethods) { refresh(); }
	}
	
	/**
	 * Return the list of steps associated with the process.
	 */
	public List<Step> getSteps() {
		// This is a read-only but live view, so later adds and removes show through it.
		return Collections.unmodifiableList(steps);
	}
	
	/**
	 * Creates a new Java step, adds it the native process, and also adds the new
	 * step to this container.
	 * @throws DesignSdkException 
	 */
	Step createStep(Step.StepType type) throws DesignSdkException {
		String stepName;
		// Start and Stop take the bare type name, such as "Start". They skip the support check and
		// the uniqueness check, so a second Start gets the same name.
		if (type == Step.StepType.Start || type == Step.StepType.Stop) {
			stepName = type.name();
		} else {
			// The support check runs before any native call. An unsupported type throws 28001 and
			// leaves both the process and the list unchanged.
			if(!StepInstance.supportsStepType(artifactVersion, type)) {
				throw new DesignSdkException(ErrorCodes.PRJ_ADD_ERROR, "Unsupported step type: '" + type.name() + "'");
			}
			stepName = uniqueName(type);
		}
		Step step = null;
		if(callNativeMethods) {
			// The native step must exist before createStep can read it back by name. The int that
			// nAddStep returns is not used.
			nAddStep(ref, stepName, type.name());
			step = StepInstance.createStep(ref, stepName, artifactVersion); 
		} else {
			// Without a native step to read from, the type is passed explicitly.
			step = StepInstance.createStep(ref, type, stepName, artifactVersion);
		}
		steps.add(step);
		return step;
	}
	
	/**
	 * Returns a unique step name for the specific step type.  Uses the pattern: 
	 * "step_type"_1 to generate the name if it is unique .
	 */
	private String uniqueName(Step.StepType type) {
		int snum = 1;
		// The lowest free suffix from 1 is chosen, so gaps are reused. With Scripting_1 and
		// Scripting_3 present, the result is Scripting_2.
		while (!isUnique(type.name()+"_"+snum)) { snum++; }
		return type.name()+"_"+snum;
	}
	
	/**
	 * Returns whether the name is unique and does not correspond to any 
	 * other steps.
	 */
	private boolean isUnique(String name) {
		for (Step step : steps) {
			if (name.equals(step.getName())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Removes the specified step from the process. 
	 */
	void remove(Step step) {
		steps.remove(step);
		// The native removal is keyed by the step's current name.
		nRemoveStep(ref, step.getName());
	}

	/**
	 * Refreshes the container with the current set of steps contained
	 * in the process.
	 */
	@Override
	void refresh() {
		// The list is rebuilt from scratch, so previously returned step objects are no longer held
		// here.
		steps.clear();
		for (int i = 0; i < nStepCount(ref); i++) {
			steps.add(StepInstance.createStep(ref, nGetStepName(ref, i), artifactVersion));
		}
	}
	
	/**
	 * Update the native source with the contents of the container.
	 * @throws DesignSdkException
	 */
	void save() throws DesignSdkException {
		// Every step here comes from StepInstance.createStep, which is what makes this cast hold.
		for (Step step : steps) {
			((StepInstance)step).save();
		}
	}
	
	// Native method definitions 
	
	private native static int nStepCount(int ref);
	private native static int nAddStep(int ref, String stepName, String type) throws DesignSdkException;
	private native static void nRemoveStep(int ref, String name);
	private native static String nGetStepName(int ref, int index);
}
