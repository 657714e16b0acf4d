/*
 * Applies only to intermediate targets, since setTarget returns true only for an
 * IntermediateTarget. It requires at least one defined field and at least one field with an
 * expression. Unlike FieldsMappedValidator, it never reports unmapped fields one by one.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class IntermediateFieldsMappedValidator extends Validator {
	private String parentName;
	
	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		return (target instanceof IntermediateTarget);
	}
	
	@Override
	public boolean validate(V10Map map, ValidationListener listener) throws DesignSdkException {
		if (target == null) return true;
		parentName = map.getMapFileName() + "." + target.getName();
		RecordRep records = target.getRecords();
        FieldRep fields   = records.getFields();
        boolean zeroFields = true;
        boolean zeroMapped = true;
        boolean valid = true;
        // This loop ignores isValidateMore, so zeroFields reflects every record.
        for (int rno = 0; rno < records.recordCount(); ++rno) {
            records.setRecordPosition(rno);
            if (fields.fieldCount() > 0) zeroFields = false;
	        for (int fno = 0; listener.isValidateMore() && fno < fields.fieldCount(); ++fno) {
	            fields.setFieldPosition(fno);
	            // Finding one mapped field is enough, but the loop still visits the remaining
	            // fields.
	            if (!emptyString(fields.getExpression())) {
	            	zeroMapped = false;
	            } 
	        }
        }
        if (zeroFields) {
        	listener.onError(ValidationType.All, true,
        			ErrorCodes.CTRL_VALIDATION_ERROR, 
        			formatMessage("No target fields have been defined"));
        	valid = false;
        } else if (zeroMapped) {
        	// Both target-wide failures make the result false, so an intermediate target with
        	// fields but no mapped key is invalid.
        	listener.onError(ValidationType.All, true,
        			ErrorCodes.CTRL_VALIDATION_ERROR, 
        			formatMessage("Intermediate target requires at least one field mapped as a key"));
        	valid = false;
        }
        return valid;
	}
	
	@Override
	public boolean handlesType(ValidationType type) {
		return type == ValidationType.All;
	}
	
	@Override
	String getParentName() {
		return parentName;
	}

}
