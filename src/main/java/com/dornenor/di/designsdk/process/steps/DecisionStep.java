package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Decision step in the integration server.
 */
public class DecisionStep extends StepInstance {

	DecisionStep(int ref, String name) {
		super(ref, Step.StepType.Decision, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		// Base properties are copied first. The target must be a DecisionStep, or the cast throws
		// ClassCastException.
		super.duplicateInto(step, process);

		//Set all the properties for this step
		DecisionStep dstep = (DecisionStep) step;
		dstep.setExpression(getExpression());
	}
	
	/**
	 * Get the expression for this step.
	 *
	 * @return The expression for the step
	 */
	public String getExpression() {
		// Read from the server on each call; no copy is held here.
		return nGetExpression(this.ref, this.name);
    }
    /**
	 * Set the expression for this step.
	 *
	 * @param expression The expression to set for the step
	 */
    public void setExpression(String expression) {
		nSetExpression(this.ref, this.name, expression);
    }

	private static native String nGetExpression(int ref, String name);
	private static native void nSetExpression(int ref, String name, String expression);
}
