package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

/**
 * Represents a queue step in the integration server.
 */
public class QueueStep extends ComponentStep {

	QueueStep(int ref, String name) {
		// The step type passed here sets the component category to MESSAGE_QUEUE.
		super(ref, Step.StepType.Queue, name);
	}
}
