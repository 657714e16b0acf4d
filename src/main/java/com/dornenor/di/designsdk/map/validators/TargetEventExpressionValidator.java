/*
 * Validates the event expressions defined directly on a target. The prefix used to label errors is
 * built from the map file name and the target name. Progress is reported once the events are
 * checked.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class TargetEventExpressionValidator extends EventExpressionValidator {
	/**
	 * Set per validate call and returned by getParentPrefix.
	 */
	private String parentPrefix;

	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || (type == ValidationType.TargetEventExpressions);
	}

	@Override
	String getParentPrefix() {
		return parentPrefix;
	}

	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		// Accepts every target, intermediate ones included.
		return true;
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (target == null) {
			return true;
		}
		// Rebuilt on each call, so the prefix names the current target.
		parentPrefix = map.getMapFileName() + "." + target.getName();
		map.logMessage(1, 0, "*** Validate Target Event Expressions Begin: [" + parentPrefix + "]");
		boolean valid = validateEventExpressions(target.getEvents(), ValidationType.TargetEventExpressions, listener);
		listener.progress(ValidationType.TargetEventExpressions, valid);
		return valid;
	}
	
	
}
