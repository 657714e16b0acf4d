/*
 * For each field of each target record, checks that a single data link points to something that
 * exists. A /CONSTANTS/All/ path must name a map constant, and any other path must resolve through
 * findPath or findRecord. The records and fields objects are cursors moved with setRecordPosition
 * and setFieldPosition, and getParentName reads their current position to name each error. This
 * validator never checks isValidateMore and stops only when onError returns false.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.map.Constants;
import com.dornenor.di.designsdk.map.DataLink;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

import java.util.List;

public class DatalinkValidator extends Validator {
	private RecordRep records;
	private FieldRep fields;
	private MapRep map;
	
	@Override
	public boolean handlesType(ValidationType type) {
		return type == ValidationType.All || type == ValidationType.DataLinks;
	}
	
	@Override
	public boolean setTarget(TargetInterface target) {
		super.setTarget(target);
		return true;
	}
	
	@Override
    public boolean validate(V10Map map, ValidationListener listener) throws DesignSdkException {
		if (target == null) return true;
        // These are kept in fields because getParentName, reached through formatMessage, needs the
        // map and the current cursors.
        this.map = map;
        records = target.getRecords();
        fields = records.getFields();
        boolean ret = true;
        for (int rno = 0; rno < records.recordCount(); ++rno) {
            records.setRecordPosition(rno);
            for (int fno = 0; fno < fields.fieldCount(); ++fno) {
            	fields.setFieldPosition(fno);
            	if (!validateField(fields,map)) {
            		ret = false;
            		if (listener != null) {
            			fields.setFieldPosition(fno);
                    	// get(0) is safe here, because validateField fails only when there is
                    	// exactly one link.
                    	if (!listener.onError(ValidationType.DataLinks, true,ErrorCodes.CTRL_INVALID_FIELD_EXPRESSION, 
	                            formatMessage(" Data link/referenced field '" + fields.getLinks().get(0).getSourcePath() + "' not found"))) {
                    		return false;
                    	}
                    }
            	}
            } 
        }
        return ret;
    }
	
	boolean validateField(FieldRep fields, MapRep map) {
		List<DataLink> links = fields.getLinks();
		// Fields with no links, or with several, are not checked and count as valid.
		if (links.size() != 1) return 	true;
		String spath = links.get(0).getSourcePath();
		if (spath.startsWith("/CONSTANTS/All/")) {
			// 15 is the length of "/CONSTANTS/All/", so "/CONSTANTS/All/Rate" gives "Rate", which
			// must match a constant name exactly.
			String constant = spath.substring(15);
			List<Constants.Constant> constants = map.getConstants().getConstants();
			for (Constants.Constant c: constants) {
				if (c.getName().equals(constant)) return true;
			}
			return false;
		}
		return (findPath(spath,map) !=null || findRecord(spath,map)!= null);
	}
	
	@Override
	String getParentName() {
		try {
			return map.getMapFileName() + "." + target.getName() + "." + records.getName() + "." + fields.getName();
		} catch (DesignSdkException ex) {
			// Used when reading the record or field name throws, so that an error can still be
			// named.
			return map.getMapFileName() + "." + target.getName() + ".unknown record.unknown field";
		}
	}
	
}
