package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Aggregator step in the integration server.
 */
public class AggregatorStep extends ComponentStep {

	/**
	 * The step type passed here sets the component category to AGGREGATOR.
	 */
	AggregatorStep(int ref, String name) {
		super(ref, Step.StepType.Aggregator, name);
	}
}
