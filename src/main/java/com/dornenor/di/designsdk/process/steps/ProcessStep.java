package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Process step in the integration server.
 */
public class ProcessStep extends StepInstance {

	ProcessStep(int ref, String name) {
		// Uses StepType.ProjectStep for this class.
		super(ref, Step.StepType.ProjectStep, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		// Base properties are copied first. The target must be a ProcessStep, or the cast throws
		// ClassCastException.
		super.duplicateInto(step, process);
		//Set all the properties for this step
		ProcessStep pstep = (ProcessStep) step;
		// The inherit-transaction flag is copied before the process file; both are always copied.
		pstep.setInheritTransaction(isInheritTransaction());
		pstep.setProcessFile(getProcessFile());
	}
	/**
	 * Get the process file for the step.
	 *
	 * @return The process file for the step
	 */
	public String getProcessFile() {
		// Read from the server on each call; no copy is held here.
		return nGetProcessFile(this.ref, this.name);
    }
    /**
	 * Set the process file for the step.
	 *
	 * @param processFile The process file for the step
	 */
    public void setProcessFile(String processFile) {
		nSetProcessFile(this.ref, this.name, processFile);
    }
    /**
	 * Is the step set to inherit the transaction.
	 *
	 * @return Whether the step should inherit the transaction
	 */
	public boolean isInheritTransaction() {
		return nIsInheritTransaction(this.ref, this.name);
	}
	/**
	 * Set whether the step should inherit the transaction
	 *
	 * @param inheritTransaction Whether the step should inherit the transaction
	 */
	public void setInheritTransaction(boolean inheritTransaction) {
		nSetInheritTransaction(this.ref, this.name, inheritTransaction);
    }
    
    private static native String nGetProcessFile(int ref, String name);

	private static native void nSetProcessFile(int ref, String name, String processFile);

	private static native boolean nIsInheritTransaction(int ref, String name);

	private static native void nSetInheritTransaction(int ref, String name, boolean inheritTransaction);
}
