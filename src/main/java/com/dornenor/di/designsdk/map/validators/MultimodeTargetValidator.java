/*
 * Checks each record of a multimode target: depending on the target's capabilities, a record must
 * have an operation and an object name, and a record whose operation is set and is not Insert must
 * mark at least one field as an action key. validate moves the record cursor with
 * setRecordPosition before reading each record. It stops early once the listener reports that no
 * more validation is wanted. Errors go to the listener, and getParentName returns the map file
 * name joined by a dot to the target name.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class MultimodeTargetValidator extends Validator {
	/**
	 * Set by each validate call that reaches the record loop, so it holds the name of the last
	 * target checked.
	 */
	private String parentName;

	@Override
	public boolean handlesType(ValidationType type) {
		return (type == ValidationType.All) || (type == ValidationType.MultimodeTarget);
	}

	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		// Accepts every target; validate itself passes targets that are absent or not multimode.
		return true;
	}
	
	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (target == null) {
			// this isn't a map with a target interface, it is acceptable
			return true;
		}
		if (!isMultiMode(target)) {
			// this isn't a target that would get multimode processing
			return true;
		}
		boolean checkObject = target.getCapabilities().isRecordObjectRequired();
		boolean checkOperation = target.getCapabilities().isRecordOperationRequired();
		parentName = map.getMapFileName() + "." + target.getName();
		map.logMessage(1, 0, "*** Validate Multimode Target Info Begin: [" + parentName + "]");
		boolean valid = true;
		RecordRep records = target.getRecords();
		// The listener is checked before each record, so an error callback that returns false
		// stops the loop after the current record.
		for(int rno = 0; listener.isValidateMore() && rno < records.recordCount(); rno++) {
			records.setRecordPosition(rno);
			RecordRep.RecordOperation op = records.getOperation();
			String object = records.getObjectName();
			// The three checks exclude one another per record: a missing operation is reported
			// with the error flag false, leaves valid unchanged and skips the other checks.
			if (checkOperation && (op == null)) {
				listener.onError(ValidationType.MultimodeTarget, false, ErrorCodes.B_RECINVALID, 
					formatMessage("Multimode record operation not set."));
			} else if (checkObject && ((object == null) || object.isEmpty())) {
				listener.onError(ValidationType.MultimodeTarget, true, ErrorCodes.B_RECINVALID, 
					formatMessage("Multimode target object name is missing."));
				valid = false;
			} else if ((op != null) && (op != RecordRep.RecordOperation.Insert)) {
				boolean haskey = false;
				FieldRep fields = records.getFields();
				for (int fno = 0, fcount = fields.fieldCount(); !haskey && (fno < fcount); fno++) {
					fields.setFieldPosition(fno);
					haskey = fields.isFieldActionKey();
				}
				if (!haskey) {
					listener.onError(ValidationType.MultimodeTarget, true,
							ErrorCodes.CTRL_INVALID_ACTION_KEYS,
							formatMessage(records.getName()
									+ ".Key required for " + op + " operation"));
					valid = false;
				}
			}
		}
		return valid;
	}

	@Override
	String getParentName() {
		return parentName;
	}
}
