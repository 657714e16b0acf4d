/*
 * Claims the target layout event expression type alongside the types of the base class. Its
 * validate returns true whether or not a target is set.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class TargetLayoutEventExpressionsValidator extends EventExpressionValidator {
	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || (type == ValidationType.TargetLayoutEventExpressions);
	}


	@Override
	String getParentPrefix() {
		// No prefix is ever set in this class.
		return null;
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		// Both branches return true, and nothing is sent to the listener.
		if (target == null) {
			return true;			
		}
		return true;
	}

}
