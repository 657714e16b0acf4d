/*
 * Start step of a process: a scripting step that always reports enabled and rejects any attempt to
 * change that.
 */
package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.process.Step;

public class StartStep extends ScriptingStep {

	StartStep(int ref, String name) {
		super(ref, Step.StepType.Start, name);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		throw new UnsupportedOperationException("Start and stop steps are always enabled");
	}

}
