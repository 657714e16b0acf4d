package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Representation of a Validator Step. The step is responsible for the execution of a Validator.
 * 
 */
public class ValidatorStep extends ComponentStep {
	/**
	 * Instances of this class are not created directly. They can be created using the following methods:
	 * 
	 * @see ProcessInstance#createStepInstance(StepType, String)
	 */
	ValidatorStep(int ref, final String name) {
		super(ref, StepType.Validator, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		super.duplicateInto(step, process);
		// The copy receives the placeholder values: null type, null document and false.
		ValidatorStep vstep = (ValidatorStep) step;
		vstep.setValidatorType(getValidatorType());
		vstep.setDocument(getDocument());
		vstep.setTreatWarningAsError(isTreatWarningAsError());
	}
	
	/**
	 * The type of the Validator to run. Not yet supported; always returns null.
	 * 
	 * @return the validator type
	 */
	String getValidatorType() {
		return null;
	}
	
	/**
	 * The argument is ignored, so getValidatorType keeps returning null. The other setters also
	 * discard their values.
	 */
	void setValidatorType(String validatorType) {
	}

	/**
	 * Returns the input document on which to perform validation. Not yet supported; always returns null.
	 * 
	 * @return the document to be validated
	 */
	String getDocument() {
		return null;
	}
	
	void setDocument(String document) {
	}
	
	/**
	 * Returns whether this step treats warning notifications as errors. Not yet supported; always returns false.
	 * 
	 * @return true to treat warnings as errors, false to treat warnings as warnings.
	 */
	boolean isTreatWarningAsError() {
		return false;
	}
	
	void setTreatWarningAsError(boolean treatWarningAsError) {
	}
}
