package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Invoker step in the integration server.
 */
public class InvokerStep extends ComponentStep {

	InvokerStep(int ref, String name) {
		// The step type passed here sets the component category to INVOKER.
		super(ref, Step.StepType.Invoker, name);
	}
}
