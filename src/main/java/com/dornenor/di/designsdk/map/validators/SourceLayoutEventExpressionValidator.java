/*
 * Validates the event expressions attached to each control link of a source. The links are taken
 * in index order, stopping when the listener asks for no more. For each link, the prefix returned
 * by getParentPrefix names that link's source and target path. Results across links are merged
 * with validationResult.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.ControlLink;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class SourceLayoutEventExpressionValidator extends EventExpressionValidator {
	private String parentPrefix;

	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || (type == ValidationType.SourceLayoutEventExpressions);
	}

	@Override
	public boolean setSource(SourceInterface source) {
		super.setSource(source);
		return true;
	}

	@Override
	String getParentPrefix() {
		return parentPrefix;
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
	throws DesignSdkException {
		if (source == null) {
			return true;
		}
		String basePrefix = map.getMapFileName() + "." + source.getName();
		map.logMessage(1, 0, "*** Validate Control Link Expressions Begin: [" + basePrefix + "]");
		boolean valid = true;
		// The link count is read again on each pass and the listener is checked before each link.
		for (int i = 0; listener.isValidateMore() && (i < source.getControlLinkCount()); i++) {
			ControlLink link = source.getControlLink(i);
			// Rebuilt for each link, so errors name it, for example "m.src.A-->B" for a link from
			// path A to path B.
			parentPrefix = basePrefix + "." + link.getSourcePath() + "-->" + link.getTargetPath();
			valid = validationResult(valid, validateEventExpressions(link.getEvents(), ValidationType.SourceLayoutEventExpressions, listener));
		}
		return valid;
	}
}
