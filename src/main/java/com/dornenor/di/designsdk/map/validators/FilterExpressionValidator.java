package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.FilterInterface;
import com.dornenor.di.designsdk.map.ValidationType;

/**
 * Common validation for filters
 *
 */
abstract class FilterExpressionValidator extends ExpressionValidator {
	private String parentName;

	/**
	 * Validate all filters within the given control.
	 * 
	 * @param control  -  input ControlInterface being validated
	 * @param type     -  calling ValidationType
	 * @param listener -  calling listener that user needs to know
	 *   					about
	 * @param parent   -  prefix for the names of reported filters
	 * @return TRUE    -  if no errors were reported
	 * @throws DesignSdkException
	 */
	boolean validateFilters(ControlInterface control, ValidationType type, ValidationListener listener,
	                        String parent) 
			throws DesignSdkException  {
		FilterInterface fi = control.getFilterLogic();
		boolean valid = true;
		for (int i=0; listener.isValidateMore() && i<fi.filterCount(); i++) {
			// For example, parent "m1.S" gives "m1.S.filter[0]". The name is set even when the
			// expression is empty.
			parentName = parent + ".filter[" + i + "]";
			// The position must be set before getExpression reads the filter.
			fi.setPosition(i);
			String expr = fi.getExpression();
			// Null or empty filter expressions are skipped.
			if (expr != null && !expr.isEmpty()) {
				valid = validationResult(valid,validateExpressionSyntax(fi.getExpression(), type, listener));
			}
		}
		return valid;
	}

	@Override
	String getParentName() {
		return parentName;
	}
}
