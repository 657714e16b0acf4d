/*
 * Runs the inherited filter checks on the current target, labelled with the map file name and the
 * target name. validate returns true when no target is set.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class TargetFilterExpressionValidator extends FilterExpressionValidator {
	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || type == ValidationType.TargetFilterExpressions;
	}

	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		// Returns false for intermediate targets and true otherwise.
		return !(target instanceof IntermediateTarget);
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (target != null) {
			// The label is built fresh on each call instead of being kept in a field.
			return validateFilters(target, ValidationType.TargetFilterExpressions, listener, 
					map.getMapFileName() + "." + target.getName());
		}
		return true;
	}

}
