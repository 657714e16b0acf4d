package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an Document Validator step in the integration server.
 */
public class DocValidatorStep extends StepInstance {

	DocValidatorStep(int ref, String name) {
		super(ref, Step.StepType.DocValidator, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		super.duplicateInto(step, process);
		//Set all the properties for this step
		DocValidatorStep dstep = (DocValidatorStep) step;
		// The validator type is copied first. It is the only setter here declared to throw
		// DesignSdkException, and if it throws, nothing after it is copied.
		dstep.setValidatorType(getValidatorType());
		dstep.setDocument(getDocument());
		dstep.setTreatWarningAsError(isTreatWarningAsError());
        List<OptionInfo> options = this.getOptions();
        if (options != null && options.size() > 0) {
            for (OptionInfo opt : options) {
                String optName = opt.getName();
                String optAlias = opt.getAlias();
                // Looks up the value by option name, then by alias. If the name gives null and the
                // alias gives "x", then "x" is stored under the name.
                String optVal = (this.getOption(optName) != null ? this.getOption(optName) : this.getOption(optAlias));
                //Only a missing value falls back, empty strings are kept
                if (optVal == null) {
                	//Use the option's default value
                	optVal = opt.getDefaultValue();
                }
                // Always written under the primary name, even when the default value is null.
                step.setOption(optName, optVal);
            }
        }
    }

	/**
	 * Get the validator type for the step.
	 *
	 * @return The validator type for the step
	 */
	public String getValidatorType() {
		return nGetValidatorType(this.ref, this.name);
	}

	/**
	 * Set the validator type for the step.
	 *
	 * @param validatorType The validator type for the step
     * @throws DesignSdkException Failed to set the value
	 */
    public void setValidatorType(String validatorType) throws DesignSdkException {
		nSetValidatorType(this.ref, this.name, validatorType);
    }
    
	/**
	 * Static because the list does not depend on any step. Native code fills a fresh list, which
	 * may be empty.
	 */
	public static List<String> getValidatorTypes() {
		List<String> ret = new ArrayList<String>();
		nGetValidatorTypes(ret);
		return ret;
	}
    /**
	 * Get the XML Schema type for the step.
	 *
	 * @return The XML Schema type for the step
	 */
	public String getDocument() {
		// Read from the server on each call; no copy is held here.
		return nGetDocument(this.ref, this.name);
	}
	/**
	 * Set the XML Schema for the step.
	 *
	 * @param document An XML Schema type for the step
	 */
	public void setDocument(String document) {
		nSetDocument(this.ref, this.name, document);
    }
    /**
	 * Are warnings treated as errors for the step.
	 *
	 * @return Whether the warnings are treated as errors for the step
	 */
	public boolean isTreatWarningAsError() {
		return nIsWarningsAsError(this.ref, this.name);
	}
	/**
	 * Set whether warnings are treated as errors for the step.
	 *
	 * @param treatWarningAsError Whether the warnings are treated as errors for the step
	 */
	public void setTreatWarningAsError(boolean treatWarningAsError) {
		nSetWarningsAsError(this.ref, this.name, treatWarningAsError);
	}


	private static native void nGetValidatorTypes(List<String> ret);

	private static native String nGetValidatorType(int ref, String name);

	private static native void nSetValidatorType(int ref, String name, String validatorType);

	private static native String nGetDocument(int ref, String name);

	private static native void nSetDocument(int ref, String name, String document);

	private static native boolean nIsWarningsAsError(int ref, String name);

	private static native void nSetWarningsAsError(int ref, String name, boolean warningsAsError);

}
