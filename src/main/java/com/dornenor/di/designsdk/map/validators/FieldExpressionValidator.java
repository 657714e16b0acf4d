/*
 * Walks every record and field of the target and compiles the field's real expression as a
 * FieldExpressions check. Empty expressions are skipped. parentName follows the path
 * map.target.record.field, so errors name the field, and both loops stop when the listener asks to
 * stop.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

/**
 * Process all fields in all records, and 
 * validate the expression contained for each field,
 * if one is defined.
 */
public class FieldExpressionValidator 
	extends ExpressionValidator {
	private String parentName;

	@Override
	public boolean handlesType(ValidationType type) {
		return super.handlesType(type) || type == ValidationType.FieldExpressions;
	}

	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		return true;
	}

	@Override
	public boolean validate(V10Map map,ValidationListener listener) throws DesignSdkException  {
		if (target == null) return true;
		String pfx = map.getMapFileName() + "." + target.getName();
		
		map.logMessage(1, 0, "*** Validate Field Expressions Begin: ["+pfx+"]");
		boolean valid = true;
		RecordRep records = target.getRecords();
		FieldRep fields   = records.getFields();

		for (int rno = 0; listener.isValidateMore() && rno < records.recordCount(); ++rno) {
			records.setRecordPosition(rno);
			String pname = pfx + "." + records.getName();
			for (int fno = 0; listener.isValidateMore() && fno < fields.fieldCount(); ++fno) {
				fields.setFieldPosition(fno);
				// This is set before the empty check, so it always names the field the cursor is
				// on.
				parentName = pname + "." + fields.getName();
				String realExpression = fields.getRealExpression();
				if (!realExpression.isEmpty()) {
					valid = validationResult(valid,
							validateExpressionSyntax(
								realExpression, 
								ValidationType.FieldExpressions,
								listener));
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
