package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Scripting step in the integration server.
 */
public class ScriptingStep extends StepInstance {

	ScriptingStep(int handle, String stepName) {
		super(handle, Step.StepType.Scripting, stepName);
	}

	/**
	 * Lets subclasses give another step type while reusing the expression accessors.
	 */
	protected ScriptingStep(int handle, Step.StepType type, String stepName) {
		super(handle, type, stepName);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		// Base properties are copied first. The target must be a ScriptingStep, or the cast throws
		// ClassCastException.
		super.duplicateInto(step, process);

		//Set all the properties for this step
		ScriptingStep sstep = (ScriptingStep) step;
		// Both the expression and the expression file are copied, in that order, whatever their
		// values.
		sstep.setExpression(this.getExpression());
		sstep.setExpressionFile(this.getExpressionFile());
	}

	/**
	 * Get the expression for the step.
	 *
	 * @return The expression for the step
	 */
	public String getExpression() {
		// Read from the server on each call; no copy is held here.
		return nGetExpression(this.ref, this.name);
	}

	/**
	 * Set the expression for the step.
	 *
	 * @param expression The expression to set
	 */
	public void setExpression(String expression) {
		nSetExpression(this.ref, this.name, expression);
	}

	/**
	 * Get the expression file for the step.
	 *
	 * @return The expression file for the step
	 */
	public String getExpressionFile() {
		return nGetExpressionFile(this.ref, this.name);
	}
	/**
	 * Set the expression file for the step.
	 *
	 * @param expressionFile The expression file for the step
	 */
	public void setExpressionFile(String expressionFile) {
		nSetExpressionFile(this.ref, this.name, expressionFile);
	}

	private static native String nGetExpression(int ref, String name);
	private static native void nSetExpression(int ref, String name, String script);
	private static native String nGetExpressionFile(int ref, String name);
	private static native void nSetExpressionFile(int ref, String name, String scriptFile);
}
