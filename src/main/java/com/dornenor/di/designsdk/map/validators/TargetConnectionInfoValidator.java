/*
 * Checks a target's connection settings. It first runs the base connection checks. Then, for a
 * target that supports tables and is not multimode, a required table that is left empty is an
 * error. Progress is reported to the listener whatever the outcome, and getParentName returns the
 * map file name joined by a dot to the target name.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.ConnectInfoEntry;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class TargetConnectionInfoValidator extends ConnectionInfoValidator {
	private String parentName;

	@Override
	public boolean handlesType(ValidationType type) {
		return (type == ValidationType.All) || (type == ValidationType.TargetConnection);
	}

	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		// this is not an intermediate target
		return !(target instanceof IntermediateTarget);
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (target == null) {
			// this isn't a map with a target interface, it is acceptable
			return true;
		}
		parentName = map.getMapFileName() + "." + target.getName();
		map.logMessage(1, 0, "*** Validate Target Connection Info Begin: [" + parentName + "]");
		boolean valid = basicConnectionValidation(target, ValidationType.TargetConnection, listener);
		boolean isMulti = isMultiMode(target);
		// Multimode targets and targets without table support skip the table check.
		if (listener.isValidateMore() && target.getCapabilities().supportsTables() && !isMulti) {
			// table name needs to be filled in if required
			ConnectInfoEntry table = entryByName(ConnectInfoEntry.EntryName.TABLE, target);
			// No SQL alternative is accepted here, unlike the source check.
			if (table.isRequired() && target.getConnectionPart(table.getPartName()).isEmpty()) {
				// target table is required
				valid = false;
				listener.onError(ValidationType.TargetConnection, true, ErrorCodes.CTRL_INVALID_CONNECTION_INFO,
					formatMessage("No Table"));
			}
		}
		// Reported even after a failure, so the listener sees every result.
		listener.progress(ValidationType.TargetConnection, valid);
		return valid;
	}

	@Override
	String getParentName() {
		return parentName;
	}
	
}
