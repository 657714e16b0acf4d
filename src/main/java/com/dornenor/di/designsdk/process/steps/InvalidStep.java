package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

/**
 * Represents a step that could not be loaded in the integration server.
 */
public class InvalidStep extends StepInstance {

	/**
	 * Protected, unlike most step constructors, so subclasses outside this package can create it.
	 */
	protected InvalidStep(int ref, String name) {
		super(ref, Step.StepType.Invalid, name);
	}

	/**
	 * Get the step type reported by the integration server
	 * 
	 * @return The step type reported by the integration server
	 */
	public String getInvalidStepType() {
		// Returned as the raw string from the server rather than as a StepType.
		return nGetInvalidType(this.ref, this.name);
	}

	/**
	 * Get the message reported by the integration server
	 * 
	 * @return The message reported by the integration server
	 */
	public String getInvalidStepMessage() {
		return nGetMessage(this.ref, this.name);
	}

	private static native String nGetInvalidType(int ref, String name);

	private static native String nGetMessage(int ref, String name);
}
