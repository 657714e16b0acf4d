package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.map.ConnectInfoEntry;
import com.dornenor.di.designsdk.map.ConnectInfoEntry.EntryName;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.FieldRep;
import com.dornenor.di.designsdk.map.RecordRep;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.TargetInterface;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

/**
 * @brief The Validator class is the parent class of all validation classes
 * 
 * These methods provide methods and variables that are frequently used in validation
 * 
 * Validation classes that extend this class have methods called handlesType, validate 
 * and getParentName.
 * 
 * The handlesType  method should return true if the validation class handles the type 
 * passed in.
 * 
 * The validate method should go through the source, target and intermediate target
 * looking for the entity to validate then do the validation
 * 
 *
 */
public abstract class Validator {
    
    /**
     * Each setter calls clear() first, so after setTarget or setSource only that one side is set
     * and the other is null.
     */
    protected TargetInterface target;
    protected SourceInterface source;
    
    /**
     * <dl><dt>public abstract boolean validate(V10Map model, ValidationListener listener) throws DesignSdkException </dt>
     * <dd><p>This method should go through the source, target and intermediate target
     * looking for the entity to validate then do the validation</p>
     * @param model the data flow passed into the method
     * @param listener - listener to be notified of validation errors and warnings
     * @return boolean - true if validation is successful/<br>
     *         false if validation is unsuccessful (validation error or warning)
     * @throws DesignSdkException @link{DesignSdkException}
     * </dd>
     * </dl>
     */
    public abstract boolean validate(V10Map model, ValidationListener listener) throws DesignSdkException;
    
    /**
     * <dl><dt>public abstract boolean handlesType(ValidationType type)</dt>
     * <dd><p>This method should return true if the validation class handles the type 
     * passed in ('types are found in the ValidationType class)</p>
     * @param type the type to be checked
     * @return boolean - true if the validation class handles the type passed in
     * </dd>
     * </dl>
     */
    public abstract boolean handlesType(ValidationType type);
    
    /**
     * <dl><dt>public boolean setTarget(TargetInterface target)</dt>
     * <dd><p>This  method clears the current source and target, then sets "target" 
     *    to   the   value   of   the   parameter   "target"</p>
     * 
     * @param target the target interface
     * @return boolean - always false
     * </dd>
     * </dl>
     */
    public boolean setTarget(TargetInterface target) {
        // Clearing first drops any source set earlier; a validator never holds both a source and a
        // target from these setters.
        clear();
        this.target = target;
        // The result is always false; callers should not read it as success.
        return false;
    }
    
    /**
     * <dl><dt>public boolean setSource(SourceInterface Source)</dt>
     * <dd><p>This  method clears the current source and target, then sets "source" 
     *    to   the   value   of   the   parameter   "source"</p>
     * 
     * @param source - the source interface
     * @return boolean - always false
     * </dd>
     * </dl>
     */
    public boolean setSource(SourceInterface source) {
        // Same rule as setTarget: the target set earlier is dropped before the source is stored.
        clear();
        this.source = source;
        return false;
    }
    
    /**
     * <dl><dt>public void clear()</dt>
     * <dd><p>This method sets the source and target interfaces to null</p>
     * </dd>
     * </dl>
     */
    public void clear() {
        //: Set the source and target interfaces to NULL
        source = null;
        target = null;
    }
    
    /**
     * <dl><dt>abstract String getParentName()</dt>
     * <dd><p>This method returns a string for the parent name</p>
     * @return the parent name
     * </dd>
     * </dl>
     */
    abstract String getParentName();







	// Utility methods
	
    /**
     * <dl><dt>FieldRep findPath(String spath, MapRep map)</dt>
     * <dd><p>This method loops through all the source, target nodes and corresponding 
	**	children getting the path and finding the name and node that results in the path. </p>
     * @param spath the path to be found
     * @param map the map representation object
     * @return the corresponding field object, or null if the path does not exist
     * </dd>
     * </dl>
     */
	FieldRep findPath(String spath, MapRep map) {
		String sContainer;
		ControlInterface	control;

		// A path has the form container/recordPath/fieldName, with an optional leading slash; e.g.
		// "/S1/R/F" gives container "S1" and rest "R/F".
		if (spath.startsWith("/")) {
			spath = spath.substring(1);
		}
		int npos = spath.indexOf("/");
		// A path with no slash after the container names no field, so it yields null.
		if (npos == -1)
			return null;
		sContainer = spath.substring(0, npos);
		spath = spath.substring(npos + 1);
		control = findControl(sContainer, map);
		if (null == control) {
			return null;
		}
		RecordRep records = control.getRecords();
		// A DesignSdkException while scanning ends the search and gives null, the same as not
		// found.
		try {
			for (int i = 0; i < records.recordCount(); i ++) {
				records.setRecordPosition(i);
				FieldRep fields = records.getFields();
				for (int j = 0; j < fields.fieldCount(); j ++) {
					fields.setFieldPosition(j);
					// The rest of the path must equal the record path plus "/" plus the field name
					// exactly; the match is case-sensitive.
					String fPath = records.getPath() + "/" + fields.getName();
					// The FieldRep returned is the one whose position was just set to the matching
					// record and field.
					if (fPath.equals(spath))
						return fields;
				}
			}
		} catch (DesignSdkException ex) {
			//IGNORE
		}
		
		return null;
	}

    /**
	 * <dl><dt>RecordRep findRecord(String spath, MapRep map) </dt>
     * <dd><p>This method loops through all the source, target nodes and corresponding 
	 * children getting the path and finding the name and node that results in the path.</p>
     * @param spath the path to be found
     * @param map the map representation object
     * @return the corresponding record, null if path not found
     * </dd>
     * </dl>
     */
	RecordRep findRecord(String spath, MapRep map) {
		String sContainer;
		ControlInterface	control;
		
		if (spath.startsWith("/")) {
			spath = spath.substring(1);
		}
		int npos = spath.indexOf("/");
		if (npos == -1)
			return null;
		sContainer = spath.substring(0, npos);
		spath = spath.substring(npos + 1);
		control = findControl(sContainer, map);
		if (null == control) {
			return null;
		}
		RecordRep records = control.getRecords();
		// On success the same RecordRep is returned, left positioned at the matching record.
		if (!positionToPath(records, spath))
			return null;
		return records;
	}
	
	/**
	 * <dl><dt>boolean positionToPath(RecordRep records, String spath) </dt>
     * <dd><p>This method loops through the record looking for the path. </p>
     * @param records the records to be searched
     * @param spath the path to be searched
     * @return true if path was found, false otherwise
     * </dd>
     * </dl>
     */
	boolean positionToPath (RecordRep records, String spath) {
		// Records are scanned in order and the first record whose path equals spath wins; an
		// exception ends the scan with false.
		try {
			for (int i = 0; i < records.recordCount(); i ++) {
				records.setRecordPosition(i);
				if (records.getPath().equals(spath))
					return true;
			}
		} catch (DesignSdkException ex) {
			//IGNORE
		}
		return false;
	}

	/**
	 * <dl><dt> ControlInterface findControl(String sContainer, MapRep map) </dt>
     * <dd><p>This method performs a lookup of the source, target, and intermediate 
	 * target based on the sContainer value.</p>
     * @param sContainer the source, target or intermediate target to be retrieved
     * @param map the map
     * @return the source, target or intermediate target
     * </dd>
     * </dl>
     */
	ControlInterface findControl (String sContainer, MapRep map) {
		String sName;
		ControlInterface node;
		if (sContainer.startsWith("/")) {
			sContainer = sContainer.substring(1);
		}
		// Only the part before the first slash is used, so a full path can be passed as well as a
		// bare name.
		int npos = sContainer.indexOf("/");
		if (npos == -1) {
			sName = sContainer;
		} else {
			sName = sContainer.substring(0, npos);
		}
		// The lookup order is source, then target, then intermediate target; a name used in more
		// than one resolves to the first found.
		node = map.getSource(sName);
		if (node == null)
			node = map.getTarget(sName);
		if (node == null)
			node = map.getIntermediateTarget(sName);
		return node;
	}

	/**
	 * <dl><dt>String connectionPartByName(EntryName name, ControlInterface control) throws DesignSdkException </dt>
     * <dd><p>This method returns a connection part based on the entry object for the name</p>
     * @param name the name of the connection part to be returned
     * @param control the control
     * @return the connection part if the entry exists, an empty string otherwise
     * @throws DesignSdkException
     * </dd>
     * </dl>
     */
	String connectionPartByName(EntryName name, ControlInterface control) throws DesignSdkException {
		ConnectInfoEntry entry = entryByName(name, control);
		if (entry != null) {
			// Returns "" only when no entry matches; otherwise it returns whatever the control
			// gives for that part.
			return control.getConnectionPart(entry.getPartName());
		}
		return "";
	}


	/**
	 * <dl><dt>ConnectInfoEntry entryByName(EntryName name, ControlInterface control) </dt>
     * <dd><p>This method helps to return the entry object for the passed in name</p>
     * @param name the name of the connection part to be returned
     * @param control the control where the entry is to be found
     * @return the entry object, or null if none matches
     * </dd>
     * </dl>
     */
	ConnectInfoEntry entryByName(EntryName name, ControlInterface control) {
		for (ConnectInfoEntry entry : control.getConnectionEntries()) {
			// The first matching entry wins if several share a name.
			if (entry.getName() == name)
				return entry;
		}
		return null;
	}

	/**
	 * <dl><dt>boolean isMultiMode(ControlInterface control) throws DesignSdkException </dt>
     * <dd><p>This method returns true if the output mode connection part is a multi mode, false if not</p>
     * @param control the control where the  connection part is to be found
     * @return true if the output mode starts with "multi", false otherwise
     * @throws DesignSdkException DesignSdkException
     * </dd>
     * </dl>
     */
	boolean isMultiMode(ControlInterface control) throws DesignSdkException { 
		String mode = connectionPartByName(EntryName.OUTPUTMODE, control);	
		// The prefix test ignores case; e.g. "MultiMode" gives true, while "" or null gives false.
		return mode != null && mode.toLowerCase().startsWith("multi");		
	}
	
	
	/**
	 * <dl><dt>boolean emptyString(String... sTest)</dt>
     * <dd><p>Returns true if any of the strings is null or empty</p>
     * @param sTest the string array
     * @return true if any element in the array is null or empty, false otherwise
     * </dd>
     * </dl>
     */
	boolean emptyString(String... sTest){
		// A call with no arguments returns false.
		for (String string : sTest) {
			if (string == null || string.isEmpty())
				return true;
		}
		return false;
	}

	
	/**
	 * <dl><dt>boolean validationResult(boolean currentStatus, boolean result) </dt>
     * <dd><p>This method returns the status of the passed in boolean value if current 
	 *     status is true, false otherwise </p>
     * @param currentStatus the current status of validation 
     * @param result the result 
     * @return true if  currentStatus and result are true, false otherwise
     * </dd>
     * </dl>
     */
	boolean validationResult(boolean currentStatus, boolean result){
		// Both arguments are evaluated before the call, so a check passed as result still runs
		// after an earlier failure; once false, the status stays false.
		return (currentStatus && result);
	}
	
	
	
		
	/**
	 * <dl><dt>String formatMessage(String msgId) </dt>
     * <dd><p>This  method will return the  message provided  by the method 
	 *    getParentName with a "." appended to it following by the msgId string</p>
     * @param msgId the message Id
     * @return The formatted message using the parent message name
     * </dd>
     * </dl>
     */
	String formatMessage(String msgId) {
		// e.g. parent name "P" and msgId "m1" give "P.m1".
		return getParentName() + '.' + msgId;
	}
}
