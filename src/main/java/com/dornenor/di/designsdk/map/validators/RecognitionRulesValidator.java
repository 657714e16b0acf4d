/*
 * Checks the discriminator and record recognition rules of a source that supports multiple record
 * types. With more than one record, rules and a discriminator must exist, and the discriminator
 * record and field must resolve by name. Every rule must name a record that exists in the source.
 * Names are resolved by moving the cursors of the source's records and fields, and a thrown
 * DesignSdkException means the name is absent. Progress is sent to the listener when validate
 * finishes, and getParentName returns the map file name joined by a dot to the source name.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.RecognitionRuleRep;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class RecognitionRulesValidator extends Validator{
	private String parentName;

	@Override
	public boolean setSource(SourceInterface source) {
		// Returns false when the source is an intermediate target and true otherwise.
		super.setSource(source);
		// This isn't an intermediate target
		return !(source instanceof IntermediateTarget);
	}

	@Override
	public boolean handlesType(ValidationType type) {
		return (type == ValidationType.All) || (type == ValidationType.DiscriminatorRecognitionRules);
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener) throws DesignSdkException {
		if (source == null) {
			// this isn't a map with a source interface, it is acceptable
			return true;
		}
		// Sources that cannot hold multiple record types, or whose definesMultipleRecordTypes is
		// true, pass without checks.
		if (!source.getCapabilities().supportsMultipleRecordTypes()
				|| source.getCapabilities().definesMultipleRecordTypes()) {
			return true;
		}
		parentName = map.getMapFileName() + "." + source.getName();
		map.logMessage(1, 0, "*** Validate Discriminators and Record Rules Begin: [" + parentName + "]");
		RecordRep records = source.getRecords();
		// With zero records nothing is checked, and progress is reported as a success.
		if (records.recordCount() == 0) {
			// nothing to do if we have no records
			listener.progress(ValidationType.DiscriminatorRecognitionRules, true);
			return true;
		}
		boolean valid = true;
		// Because of the short-circuit, verifyDiscriminator runs only when verifyRulesExist
		// passes. With 3 records and 0 rules, only the missing-rules error is reported. With one
		// record neither check runs.
		if (records.recordCount() > 1) {
			// multiple records require discriminator and rules
			valid = verifyRulesExist(listener) && verifyDiscriminator(listener);
		}
		// validateRules is called even when the earlier checks failed, so rule errors are still
		// reported.
		valid = validationResult(valid, validateRules(listener));
		listener.progress(ValidationType.DiscriminatorRecognitionRules, valid);
		return valid;
	}

	/**
	 * Each rule must name a record, and that record must exist among the source's records. The
	 * loop stops early when the listener asks it to. The record cursor is left on the last record
	 * found.
	 */
	boolean validateRules(ValidationListener listener) throws DesignSdkException {
		RecognitionRuleRep rules = source.getRecognitionRules();
		RecordRep records = source.getRecords();
		boolean valid = true;
		for(int rule = 0; listener.isValidateMore() && (rule < rules.ruleCount()); rule ++) {
			rules.setRulePosition(rule);
			String recname = rules.getRecordName();
			if (emptyString(recname)) {
				valid = false;
				listener.onError(ValidationType.DiscriminatorRecognitionRules, true, 
						ErrorCodes.CTRL_INVALID_DISCRIMINATOR_RECOG_RULES, 
						formatMessage("." + rules.getName() + ".Source recognition rule does not have associated record name defined."));
			} else {
				try {
					// Lookup by name: a thrown exception means the source has no record with this
					// name.
					records.setRecordPositionByName(recname);
				} catch (DesignSdkException ex) {
					valid = false;
					listener.onError(ValidationType.DiscriminatorRecognitionRules, true, 
						ErrorCodes.CTRL_INVALID_DISCRIMINATOR_RECOG_RULES, 
						formatMessage("." + rules.getName() + "." + recname  + "Source recognition rule associated record does not exist."));
				}
			}
		}
		return valid;
	}

	/**
	 * Fails when there are no rules or when emptyString flags the discriminator field and record
	 * names; only one error is reported either way.
	 */
	boolean verifyRulesExist(ValidationListener listener) throws DesignSdkException {
		RecognitionRuleRep rules = source.getRecognitionRules();
		boolean valid = true;
		if ((rules.ruleCount() <= 0) || emptyString(rules.getDiscriminatorField(), rules.getDiscriminatorRecord())) {
			valid = false;
			listener.onError(ValidationType.DiscriminatorRecognitionRules, true,
				ErrorCodes.CTRL_INVALID_DISCRIMINATOR_RECOG_RULES, 
				formatMessage("Source contains multiple record layouts, however, the record type discriminator and/or record recognition rules have not been defined."));
		}
		return valid;
	}
	
	/**
	 * Resolves the discriminator record first and then the field, returning at the first one
	 * missing, so at most one error is reported.
	 */
	boolean verifyDiscriminator(ValidationListener listener) {
		RecordRep records = source.getRecords();
		RecognitionRuleRep rules = source.getRecognitionRules();
		
		try {
			records.setRecordPositionByName(rules.getDiscriminatorRecord());
		} catch (DesignSdkException ex) {
			listener.onError(ValidationType.DiscriminatorRecognitionRules, true,
				ErrorCodes.CTRL_INVALID_DISCRIMINATOR_RECOG_RULES, 
				formatMessage("The discriminator record does not exist."));
			return false;
		}
		
		// The fields come from the discriminator record, because the record cursor was just moved
		// there.
		FieldRep fields = records.getFields();
		
		try {
			fields.setFieldPositionByName(rules.getDiscriminatorField());
		} catch (DesignSdkException ex) {
			listener.onError(ValidationType.DiscriminatorRecognitionRules, true,
				ErrorCodes.CTRL_INVALID_DISCRIMINATOR_RECOG_RULES, 
				formatMessage("The discriminator field does not exist."));
			return false;
		}
		return true;
	}

	@Override
	String getParentName() {
		return parentName;
	}
	
	
	
}
