/*
 * Transformer step type, built entirely on the shared ComponentStep behaviour.
 */
package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

public class TransformerStep extends ComponentStep {

	TransformerStep(int ref, String name) {
		super(ref, Step.StepType.Transformer, name);
	}

}
