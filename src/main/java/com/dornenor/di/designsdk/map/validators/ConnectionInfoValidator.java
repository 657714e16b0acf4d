/*
 * Connection checks shared by subclasses. A RowsetTarget intermediate needs no connection at all.
 * Otherwise the control must have a connector type. After that, either the FILE entry or the
 * DATABASE entry must have a value, and which one depends on whether the FILE entry is marked
 * required. Problems are reported through the listener, with messages prefixed by formatMessage.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.ConnectInfoEntry;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.ValidationType;

abstract class ConnectionInfoValidator extends Validator {
	boolean basicConnectionValidation(ControlInterface control,
	        ValidationType type, ValidationListener listener) 	{
		boolean valid = true;

		if (control instanceof IntermediateTarget) {
			if (((IntermediateTarget)control).getType() == IntermediateTarget.IntermediateType.RowsetTarget) {
				// No connection needed for rowset usage
				return true;
			}
		} 

		if (control.getConnectionTypeName().isEmpty()) {
			listener.onError(type, true, ErrorCodes.CTRL_INVALID_CONNECTION_INFO,
					"Missing connector type");
			valid = false;
			// Both branches give false. Even when the listener wants more, the entry checks below
			// are skipped because valid is already false.
			if (!listener.isValidateMore()) return false;
		} 
		if (valid) {
			// See if the file OR database entry is valid depending on how
			// it is defined, even though there may be other entries
			ConnectInfoEntry entry = entryByName(ConnectInfoEntry.EntryName.FILE,control);
			// If the FILE entry is absent or optional, the DATABASE entry is checked instead, and
			// an absent DATABASE entry passes.
			if (entry!= null && entry.isRequired()) {
				valid = validateEntry(control,ConnectInfoEntry.EntryName.FILE,listener,type,"No Database File");
			} else {
				valid = validateEntry(control,ConnectInfoEntry.EntryName.DATABASE,listener,type,"No Database Name");
			}
		}
		return valid;
	}

	boolean validateEntry(ControlInterface control, ConnectInfoEntry.EntryName name,           
           			ValidationListener listener, ValidationType type, String message) {
	   	// An entry the control does not define is never an error.
	   	ConnectInfoEntry entry = entryByName(name,control);
		if (entry != null) {
			String value ;
			try {
				value = control.getConnectionPart(entry.getPartName());
			} catch (DesignSdkException ex) {
				// A part that cannot be read counts as empty, so a required entry whose lookup
				// throws is reported as missing.
				value = ""; // Can't throw exception from here, not invalid!
			};
			if (entry.isRequired() && value.isEmpty()) {
				listener.onError(type, true, ErrorCodes.CTRL_INVALID_CONNECTION_INFO,
						formatMessage(message));
				return false;
			} 
		}
		return true;
	}
    
}
