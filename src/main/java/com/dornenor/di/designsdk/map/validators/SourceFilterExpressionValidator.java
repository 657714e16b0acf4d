/*
 * Runs the inherited filter checks on the current source, labelled with the map file name and the
 * source name. validate returns true when no source is set.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class SourceFilterExpressionValidator extends FilterExpressionValidator {
	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || type == ValidationType.SourceFilterExpressions;
	}

	@Override
	public boolean setSource(SourceInterface source) {
		super.setSource(source);
		// Accepts every source.
		return true;
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (source != null) {
			// The label is built fresh on each call instead of being kept in a field.
			return validateFilters(source, ValidationType.SourceFilterExpressions, listener, 
					map.getMapFileName() + "." + source.getName());
		}
		return true;
	}

}
