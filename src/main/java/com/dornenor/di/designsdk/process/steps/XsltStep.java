package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Representation of an XSLT Step. The step is responsible for the execution of an XSLT.
 * 
 */
public class XsltStep extends StepInstance {
	/**
	 * Instances of this class are not created directly. They can be created using the following methods:
	 * 
	 * @see ProcessInstance#createXSLTStepInstance(String)
	 */
	XsltStep(int ref, final String name) {
		// The step type is always XSLT.
		super(ref, StepType.XSLT, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		// Values go through the native getters and setters, so the copy receives the same path
		// strings; no file is read.
		super.duplicateInto(step, process);
		XsltStep xstep = (XsltStep) step;
		xstep.setStylesheet(getStylesheet());
		xstep.setSource(getSource());
		xstep.setTarget(getTarget());
	}

	/**
	 * Returns the XSLT Step's input file.
	 * 
	 * @return the full or relative path to the source.
	 * @see #setSource(String source)
	 */
	public String getSource() {
		return nGetSource(ref, name);
	}

	/**
	 * Sets the step's input file.
	 * <p>
	 * If no Source is specified it defaults to the output Node File Reference of the immediate
	 * predecessor step.
	 * </p>
	 * <p>
	 * This property does not apply to Alternate Transformation Steps, Alternate Transformation Steps use
	 * their Source property instead.
	 * </p>
	 * 
	 * @param source the full or relative path to the source.
	 * @see #setString(String key, String value)
	 * @see #getString(String key)
	 * @see #setStep(Step step)
	 */
	public void setSource(String source) {
		// The value goes to the native layer as given. No null check or path resolution happens
		// here.
		nSetSource(ref, name, source);
	}

	/**
	 * Returns the XSLT Step's output file name if it has been previously set.
	 * <p>
	 * If the XSLT Step's output file name has not been previously set the method will return an empty string.
	 * </p>
	 * 
	 * @return the full or relative path to the target.
	 * @see #setTarget(String target)
	 * @see #getString(String key)
	 */
	public String getTarget() {
		// An unset target comes back as an empty string, not null.
		return nGetTarget(ref, name);
	}

	/**
	 * Sets the output file name property of the XSLT Step.
	 * <p>
	 * If no Target is specified, it defaults to the step's Node File Reference.
	 * </p>
	 * <p>
	 * This property does not apply to Alternate Transformation Steps, Alternate Transformation Steps use
	 * their Target property instead.
	 * </p>
	 * 
	 * @param target the full or relative path to the target.
	 * @see #setString(String key, String value)
	 * @see #getString(String key)
	 */
	public void setTarget(String target) {
		// The default to the step's Node File Reference is not applied here. The value is passed
		// on unchanged.
		nSetTarget(ref, name, target);
	}

	/**
	 * Returns the file name of the Stylesheet file to associate with the step.
	 * 
	 * @return the file name of the Stylesheet file associated with the step.
	 */
	public String getStylesheet() {
		return nGetStylesheet(ref, name);
	}

	/**
	 * Sets the file name of the Stylesheet to associate with the step.
	 * 
	 * @param stylesheet the file name of the Stylesheet file to associate with the step.
	 */
	public void setStylesheet(String stylesheet) {
		// The stylesheet file is not checked for existence here.
		nSetStylesheet(ref, name, stylesheet);
	}

	// Native methods
	private static native String nGetSource(int ref, String name);

	private static native void nSetSource(int ref, String name, String source);

	private static native String nGetTarget(int ref, String name);

	private static native void nSetTarget(int ref, String name, String target);

	private static native String nGetStylesheet(int ref, String name);

	private static native void nSetStylesheet(int ref, String name, String stylesheet);
}
