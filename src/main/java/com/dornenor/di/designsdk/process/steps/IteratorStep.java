package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Iterator step in the integration server.
 */
public class IteratorStep extends ComponentStep {

	IteratorStep(int ref, String name) {
		// The step type passed here sets the component category to ITERATOR.
		super(ref, Step.StepType.Iterator, name);
	}

}
