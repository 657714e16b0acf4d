/*
 * Claims three output-event-action validation types and reports them as valid without checking
 * anything.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class UnusedValidationTypeValidator extends Validator {

	@Override
	public boolean handlesType(ValidationType type) {
		// Only these three types match; every other type, All included, returns false.
		switch(type) {
		case SourceOutputEventActions:
		case TargetOutputEventActions:
		case TargetLayoutOutputEventActions:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		// Always succeeds and sends nothing to the listener.
		return true;
	}

	@Override
	String getParentName() {
		return null;
	}
	
}
