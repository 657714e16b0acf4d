/*
 * Validates the expressions in the map-level event list. It uses EventExpressionValidator's
 * traversal, with the map file name as the prefix in every reported name. Besides what the base
 * class accepts, it also handles ConversionEventExpressions.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class ConversionEventExpressionValidator extends EventExpressionValidator {
	private String parentPrefix;
	
	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || type == ValidationType.ConversionEventExpressions;
	}
	
	@Override
	String getParentPrefix() {
		return parentPrefix;
	}
	
	@Override
    public boolean validate(V10Map map,ValidationListener listener) throws DesignSdkException  {
        // This has to be set before the traversal starts, because getParentPrefix is read for each
        // event.
        parentPrefix = map.getMapFileName();
        map.logMessage(1, 0, "*** Validate Map Event Expressions Begin: ["+parentPrefix+"]");
        return validateEventExpressions(map.getEvents(),ValidationType.ConversionEventExpressions,listener);
    }
}
