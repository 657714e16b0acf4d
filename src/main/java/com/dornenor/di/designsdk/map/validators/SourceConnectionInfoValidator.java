/*
 * Checks a source's connection settings. It first runs the base connection checks. Then, for a
 * source that supports SQL, a required table that is left empty is accepted only when an SQL query
 * or an SQL file is given. Progress is reported to the listener whatever the outcome, and
 * getParentName returns the map file name joined by a dot to the source name.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.ConnectInfoEntry;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

public class SourceConnectionInfoValidator extends ConnectionInfoValidator {
	private String parentName;

	@Override
	public boolean handlesType(ValidationType type) {
		return (type == ValidationType.All) || (type == ValidationType.SourceConnection);
	}

	@Override
	public boolean setSource(SourceInterface source) {
		super.setSource(source);
		// Accepts every source.
		return true;
	}

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
	throws DesignSdkException {
		if (source == null) {
			// this isn't a map with a source interface, it is acceptable
			return true;
		}
		parentName = map.getMapFileName() + "." + source.getName();
		map.logMessage(1, 0, "*** Validate Source Connection Info Begin: [" + parentName + "]");
		// The SQL check runs only when the listener still allows more validation after the base
		// checks.
		boolean valid = basicConnectionValidation(source, ValidationType.SourceConnection, listener);
		if (listener.isValidateMore() && source.getCapabilities().supportsSql()) {
			// check for valid SQL information
			ConnectInfoEntry table = entryByName(ConnectInfoEntry.EntryName.TABLE, source);
			// Example: with an empty table, an empty query and a non-empty SQL file, hassql
			// becomes true and no error is raised.
			if (table.isRequired() && source.getConnectionPart(table.getPartName()).isEmpty()) {
				// check if one of the SQL queries is specified
				boolean hassql = !connectionPartByName(ConnectInfoEntry.EntryName.SQLQUERY, source).isEmpty();
				if (!hassql) {
					hassql = !connectionPartByName(ConnectInfoEntry.EntryName.SQLFILE, source).isEmpty();
				}
				if (!hassql) {			
					valid = false;
					listener.onError(ValidationType.SourceConnection, true, ErrorCodes.CTRL_INVALID_CONNECTION_INFO,
						formatMessage("No Table"));
				}
			}
		}
		listener.progress(ValidationType.SourceConnection, valid);
		return valid;
	}

	@Override
	String getParentName() {
		return parentName;
	}
	
}
