/*
 * Handles OutputRecord event actions on a source's control links whose target is a multimode
 * control. If the record at that target has an Update, Upsert or Delete operation, at least one of
 * its fields must be flagged as an action key. validateAction is given one action with its link
 * and returns true for any action it does not apply to. It returns false only when a required key
 * is missing, after reporting the error.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.ControlLink;
import com.dornenor.di.designsdk.map.EventAction;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class OutputActionKeyValidator extends ActionValidator {
	@Override
	public boolean handlesType(ValidationType type) {
		return type == ValidationType.SourceLayoutOutputEventActions;
	}

	@Override
	public boolean setSource(SourceInterface source) {
		super.setSource(source);
		return true;
	}

	@Override
	void logBeginMessage(String basePrefix, V10Map map) {
		map.logMessage(1, 0,
				"*** Validate Control Link Output Action Keys Begin: [" + basePrefix + "]");
	}

	@Override
	boolean validateAction(EventAction action, ControlLink link, MapRep map,
			ValidationListener listener) throws DesignSdkException {
		// Action type names are compared in lower case, so "OutputRecord" and "outputrecord" both
		// match.
		if (!action.getType().getName().toLowerCase().equals("outputrecord")) {
			return true;
		}
		// Link targets with no matching control, with a control that is not multimode, or with no
		// record are accepted without a report.
		ControlInterface control = findControl(link.getTargetPath(), map);
		if ((control == null) || !isMultiMode(control)) {
			return true;
		}
		RecordRep records = findRecord(link.getTargetPath(), map);
		if (records == null) {
			return true;
		}
		RecordRep.RecordOperation recop = records.getOperation();
		boolean valid = true;
		// Insert and unset operations need no key.
		if ((recop == RecordRep.RecordOperation.Update) || (recop == RecordRep.RecordOperation.Upsert)
				|| (recop == RecordRep.RecordOperation.Delete)) {
			boolean haskey = false;
			FieldRep fields = records.getFields();
			for (int fno = 0, fcount = fields.fieldCount(); !haskey && (fno < fcount); fno++) {
				fields.setFieldPosition(fno);
				haskey = fields.isFieldActionKey();
			}
			if (!haskey) {
				listener.onError(
						ValidationType.SourceLayoutOutputEventActions,
						true,
						ErrorCodes.CTRL_INVALID_ACTION_KEYS,
						formatMessage(records.getName()
								+ ".Key required for " + recop + " operation"));
			}
			// valid follows haskey only in this branch; every other operation keeps true.
			valid = haskey;
		}
		return valid;
	}
}
