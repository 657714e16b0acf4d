/*
 * Reports every target field with an empty expression as not mapped. It then adds a target-wide
 * error when no record defines any field, or when fields exist but none is mapped. setTarget
 * returns false for IntermediateTarget, and those targets are handled by
 * IntermediateFieldsMappedValidator.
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

public class FieldsMappedValidator extends Validator {
	private String parentName;
	
	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		return !(target instanceof IntermediateTarget);
	}
	
	@Override
	public boolean handlesType(ValidationType type) {
		return type == ValidationType.All;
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
        // This loop ignores isValidateMore, so every record is counted even after the listener has
        // stopped.
        for (int rno = 0; rno < records.recordCount(); ++rno) {
            records.setRecordPosition(rno);
            if (fields.fieldCount() > 0) zeroFields = false;
	        for (int fno = 0; listener.isValidateMore() && fno < fields.fieldCount(); ++fno) {
	            fields.setFieldPosition(fno);
	            if (emptyString(fields.getExpression())) {
	            	// For an ordinary target, an unmapped field makes the result false. For an
	            	// IntermediateTarget the result is set back to true, and the second argument
	            	// passed to onError is true.
	            	valid = !(target instanceof IntermediateTarget);
	            	listener.onError(ValidationType.All, target instanceof IntermediateTarget /*warning*/,
	            			ErrorCodes.CTRL_INVALID_FIELD_EXPRESSION, 
	            			formatMessage(records.getName() + "." + fields.getName() + ".Not Mapped"));
	            } else {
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
        	listener.onError(ValidationType.All, true,
        			ErrorCodes.CTRL_VALIDATION_ERROR, 
        			formatMessage("Target fields exist, but they are not mapped"));
        }
        return valid;
	}
	
	@Override
	String getParentName() {
		return parentName;
	}

}
