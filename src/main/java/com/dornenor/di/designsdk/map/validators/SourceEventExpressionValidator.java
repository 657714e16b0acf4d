/*
 * Validates the event expressions defined directly on a source. The prefix used to label errors is
 * built from the map file name and the source name. Progress is reported once the events are
 * checked.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class SourceEventExpressionValidator extends EventExpressionValidator {
	/**
	 * Set per validate call and returned by getParentPrefix.
	 */
	private String parentPrefix;

	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || (type == ValidationType.SourceEventExpressions);
	}

	@Override
	String getParentPrefix() {
		return parentPrefix;
	}

	@Override
	public boolean setSource(SourceInterface source) {
		super.setSource(source);
		// Accepts every source; validate returns true when none is set.
		return true;
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (source == null) {
			return true;
		}
		// Rebuilt on each call, so the prefix always names the current source.
		parentPrefix = map.getMapFileName() + "." + source.getName();
		map.logMessage(1, 0, "*** Validate Source Event Expressions Begin: [" + parentPrefix + "]");
		boolean valid = validateEventExpressions(source.getEvents(), ValidationType.SourceEventExpressions, listener);
		listener.progress(ValidationType.SourceEventExpressions, valid);
		return valid;

	}
	
	
}
