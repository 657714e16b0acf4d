package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionsInterface;

import java.util.List;

/**
 * A point in the process definition.
 * Provides access to the properties of the step such as
 * its name, description type, and options.  
 */
public interface Step extends OptionsInterface {

	/**
	 * The list of step types that are supported.
	 */
	public enum StepType {
		/**
		 * StepContainer uses each constant's name() both as the native type string and as the
		 * generated step name prefix, and Start and Stop use it as the whole step name. Renaming a
		 * constant therefore changes what is sent to the native process and the names new steps
		 * get.
		 */
		Start,
		Stop,
		Application,
		Scripting,
		Decision,
		SQL,
		DTS,
		Transformation, 
		ProjectStep,
		DocValidator,
		Queue,
		XSLT,
		Iterator,
		Aggregator,
		Invoker,
		Transformer, DQVRuleset, Dataflow, Validator, AlternateTransformation, Invalid
	}
	
	/**
	 * Gets the type of this step.
	 */
	public StepType getStepType();

	/**
	 * Gets the name of this step.
	 */
	public String getName();
	
	/**
	 * Sets the name of this step.
	 */
	public void setName(String name);

	/**
	 * Gets the description of this step.
	 */
	public String getDescription();
	
	/**
	 * Sets the description of this step.
	 */
	public void setDescription(String description);

	/**
	 * Indicates whether errors from the step will be ignored by the flow controller.
	 * @return true if errors from the step are ignored
	 */
	public boolean isIgnoreErrors();
	
	/**
	 * If 'true' then the process flow controller will ignore errors from the
	 * step.  If 'false', then the failure of the step may halt process execution.
	 * @param ignoreErrors
	 */
	public void setIgnoreErrors(boolean ignoreErrors);

	/**
	 * Indicates whether this step is enabled.
	 * @return true if the step is enabled
	 */
	public boolean isEnabled();
	
	/**
	 * Enables or disables the step.  If disabled the step will not be executed
	 * by the process flow controller.
	 * @param enabled if true the step is enabled, otherwise it is disabled.
	 */
	public void setEnabled(boolean enabled);

	/**
	 * Indicates whether the design time monitor will pause after executing this step when the process runs in the designer.
	 */
	public boolean isPauseAtStep();

	/**
	 * Indicates whether the design time monitor will pause after executing this step when the process runs in the designer.
	 * @param pauseAtStep pause at step
	 */
	public void setPauseAtStep(boolean pauseAtStep);
	
	/**
	 * Return the list of links sourced from this step.
	 */
	public List<Link> getSourceLinks();
	
	/**
	 * Return the list of links targeted for this step.
	 */
	public List<Link> getTargetLinks();

	/**
	 * Gets the presentation info for this step.
	 */
	public PresentationInfo getPresentationInfo();

	/**
	 * Executes the processing defined by the step.
	 * @throws DesignSdkException if an error occurs.
	 */
	public void execute(ProcessEventListener listener) throws DesignSdkException;

	/**
	 * Validates the step definition.
	 * @returns the validation results, if any.
	 * @throws DesignSdkException if an error occurs.
	 */
	public ValidationResult validate() throws DesignSdkException;
}
