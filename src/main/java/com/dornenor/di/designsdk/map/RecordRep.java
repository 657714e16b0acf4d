package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

/**
 * An interface for a record type: its records, groups, fields and options.
 */
public interface RecordRep {
	/**
	 * Origin type codes for getOriginType() and setOriginType(int). They are plain int constants
	 * rather than an enum, so setOriginType accepts any int at compile time, and nothing in this
	 * interface limits it to the listed codes.
	 */
	public static final int ROT_INTERNAL = 0;
	public static final int ROT_INTERNAL_BORROWED = 1;
	public static final int ROT_EXTERNAL_FILETABLE = 2;
	public static final int ROT_EXTERNAL_BROWSER = 3;
	public static final int ROT_EXTERNAL_REPOSITORY = 4;

	/**
	 * Retrieve the recordtype's group table.
	 * 
	 * @return the group table of the recordtype.
	 */
	public GroupRep getGroups();

	/**
	 * Retrieve the recordtype's field table.
	 * 
	 * @return the field table of the recordtype.
	 */
	public FieldRep getFields();

	/**
	 * Returns the number of records in the recordtype.
	 * 
	 * @return the number of records in the recordtype.
	 * @throws DesignSdkException
	 *            if the operation fails.
	 */
	public int recordCount() throws DesignSdkException;

	/**
	 * Retrieve a list of all record names in the record definition.
	 * 
	 * @return a list of all the recordtype's records.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #getRecordTypes()
	 */
	public List<String> records() throws DesignSdkException;

	/**
	 * Retrieve a list of all root record names in the record definition.
	 * 
	 * @return a list of the names of all the record's root records.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public List<String> getRootRecords() throws DesignSdkException;

	/**
	 * Retrieve the names of the recordtypes.
	 * 
	 * @return the names of the recordtypes.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public List<String> getRecordTypes() throws DesignSdkException;

	/**
	 * Get the name of this recordtype.
	 * 
	 * @return the name of this recordtype.
	 * @throws DesignSdkException
	 *             in case of errors.
	 */
	public String getRecordType() throws DesignSdkException;

	/**
	 * Renames the active recordType.
	 * 
	 * @param name
	 *            the name to set for this recordtype.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setRecordTypeName(String name) throws DesignSdkException;

	/**
	 * Create a recordType with the given name.
	 * 
	 * @param name
	 *            the name of the new recordtype.
	 * @throws DesignSdkException
	 *             if the recordtype cannot be added.
	 */
	public void addRecordType(String name) throws DesignSdkException;

	/**
	 * Delete the recordType with the given name.
	 * 
	 * @param name
	 *            the name of the recordType to delete.
	 * @throws DesignSdkException
	 *             if the recordtype cannot be deleted.
	 */

	public void deleteRecordType(String name) throws DesignSdkException;

	/**
	 * Make the recordType with the given name the active one.
	 * 
	 * @param name
	 *            the name of the recordType to select.
	 * @throws DesignSdkException
	 *             if the recordtype cannot be selected.
	 */

	public void setRecordTypePosition(String name) throws DesignSdkException;

	/**
	 * Get the position of the current record.
	 * 
	 * @return the position of the current record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public int getRecordPostion() throws DesignSdkException;

	/**
	 * Set the current record by position.
	 * 
	 * @param position
	 *            the position to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setRecordPosition(int position) throws DesignSdkException;

	/**
	 * Set the current record by name.
	 * 
	 * @param name
	 *            the name of the record to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setRecordPositionByName(String name) throws DesignSdkException;

	/**
	 * Set the current record by its path.
	 * 
	 * @param path
	 *            the path of the record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #getPath()
	 */
	public void setRecordPositionByPath(String path)
			throws DesignSdkException;

	/**
	 * Add records under the parent specified by position.
	 * 
	 * @param parentPosition
	 *            the position of the parent.
	 * @param howMany
	 *            the number of records.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void addRecord(int parentPosition, int howMany)
			throws DesignSdkException;

	/**
	 * Delete the record indicated by position.
	 * 
	 * @param position
	 *            the position of the record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void deleteRecord(int position) throws DesignSdkException;

	/**
	 * Move the record at fromPosition to toPosition.
	 * 
	 * @param fromPosition
	 *            the position to move from.
	 * @param toPosition
	 *            the position to move to.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void moveRecord(int fromPosition, int toPosition)
			throws DesignSdkException;

	/**
	 * Delete all records.
	 * 
	 * @throws DesignSdkException
	 *             in case clearing records fails.
	 */
	public void clearRecords() throws DesignSdkException;

	/**
	 * Return the data operation specified for the recordtype.
	 * 
	 * @return the operation (Insert, Update, Delete or Upsert).
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public RecordOperation getOperation() throws DesignSdkException;

	/**
	 * Define the data operation for the record.
	 * 
	 * @param eOperation
	 *            the record operation to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setOperation(RecordOperation eOperation)
			throws DesignSdkException;

	/**
	 * Get the object name of the record.
	 * 
	 * @return the object name.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getObjectName() throws DesignSdkException;

	/**
	 * Set the object name of the record.
	 * 
	 * @param pszName
	 *            the name to set for the object.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setObjectName(String pszName) throws DesignSdkException;

	/**
	 * Get the status of the record.
	 * 
	 * @return the status of the record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public int getStatus() throws DesignSdkException;

	/**
	 * Set the status of the record.
	 * 
	 * @param nStatus
	 *            the status of the record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setStatus(int nStatus) throws DesignSdkException;

	/**
	 * Returns the origin type of the record.
	 * 
	 * @return the origin type of the record.
	 * @see #ROT_INTERNAL
	 * @see #ROT_EXTERNAL_BROWSER
	 * @see #ROT_EXTERNAL_FILETABLE
	 * @see #ROT_INTERNAL_BORROWED
	 */
	public int getOriginType() throws DesignSdkException;

	/**
	 * Set the origin type of the record. Use one of the values listed.
	 * 
	 * @param eType
	 *            the origin type to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #ROT_INTERNAL
	 * @see #ROT_EXTERNAL_BROWSER
	 * @see #ROT_EXTERNAL_FILETABLE
	 * @see #ROT_INTERNAL_BORROWED
	 */
	public void setOriginType(int eType) throws DesignSdkException;

	/**
	 * Return the adaptor of the record's origin.
	 * 
	 * @return the adaptor name for the object origin.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getOriginAdaptor() throws DesignSdkException;

	/**
	 * Set the adaptor of the record's origin.
	 * 
	 * @param pszOriginAdaptor
	 *            the adaptor name for the object origin.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setOriginAdaptor(String pszOriginAdaptor)
			throws DesignSdkException;

	/**
	 * Return the connect string of the record's origin.
	 * 
	 * @return the connect string for the object origin.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getOriginConnectString() throws DesignSdkException;

	/**
	 * Set the connect string of the record's origin.
	 * 
	 * @param pszOriginConnectString
	 *            the connect string value to set.
	 * @throws DesignSdkException
	 *             If the operation fails.
	 */
	public void setOriginConnectString(String pszOriginConnectString)
			throws DesignSdkException;

	/**
	 * Retrieve the origin record name of the record.
	 * 
	 * @return the origin record name.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getOriginRecordName() throws DesignSdkException;

	/**
	 * Set the origin record name of the record.
	 * 
	 * @param pszOriginRecordName
	 *            the origin record name to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setOriginRecordName(String pszOriginRecordName)
			throws DesignSdkException;

	/**
	 * Returns the length of the record.
	 * 
	 * @return the length of the record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public long getRecordLength() throws DesignSdkException;

	/**
	 * Set the record length.
	 * 
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #getRecordLength()
	 */
	public void setRecordLength(long lRecordLength) throws DesignSdkException;

	/**
	 * Return true if the record length of this recordtype can be set directly,
	 * i.e. by a call to <code>setRecordLength(long)</code>.
	 * 
	 * @return whether the record length can be set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #setRecordLength(long)
	 */
	public boolean isRecordLengthSettable() throws DesignSdkException;

	/**
	 * Return true if the record length of this recordtype is variable.
	 * 
	 * @return for variable length records this will be true; otherwise false.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #isRecordLengthSettable()
	 */
	public boolean isRecordLengthVariable() throws DesignSdkException;

	/**
	 * Get the validation expression of the record.
	 * 
	 * @return expression for validation.
	 */
	public String getValidationExpression() throws DesignSdkException;

	/**
	 * Set the validation expression of the record.
	 * 
	 * @param pszValidationExpression
	 *            the expression to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setValidationExpression(String pszValidationExpression)
			throws DesignSdkException;

	/**
	 * Get the put condition expression of the record.
	 * 
	 * @return the put condition.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getPutCondition() throws DesignSdkException;

	/**
	 * Set the put condition expression of the record.
	 * 
	 * @param pszPutCondition
	 *            the new expression value.
	 * @throws DesignSdkException
	 *             if the operation fails
	 * @see #getPutCondition()
	 */
	public void setPutCondition(String pszPutCondition)
			throws DesignSdkException;

	/**
	 * Returns the total data length of the recordtype.
	 * 
	 * @return the total data length.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public long totalDataLength() throws DesignSdkException;

	/**
	 * Retrieve the description of this record.
	 * 
	 * @return this recordtype's description.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getDescription() throws DesignSdkException;

	/**
	 * Set the record's description.
	 * 
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setDescription(String description) throws DesignSdkException;

	/**
	 * Get the record's name.
	 * 
	 * @return the record's name.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getName() throws DesignSdkException;

	/**
	 * Get the record's path.
	 * 
	 * @return the record's path.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 * @see #setRecordPositionByPath(String)
	 */
	public String getPath() throws DesignSdkException;

	/**
	 * Rename the record.
	 * 
	 * @param pszName
	 *            the name to set for the record.
	 * @throws DesignSdkException
	 *             in case the record name change fails.
	 */
	public void setName(String pszName) throws DesignSdkException;

	/**
	 * Fetch the events associated with the record.
	 * 
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public EventList getEvents() throws DesignSdkException;

	/**
	 * Get the metadataConnector type.
	 * 
	 * @return the metadataConnector type.
	 */
	public String getMetadataConnectorType();

	/**
	 * Set the metadataConnector type.
	 * 
	 * @param newType
	 *            the new type to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setMetadataConnectorType(String newType)
			throws DesignSdkException;

	/**
	 * Get the metadataConnector file.
	 * 
	 * @return the metadataConnector file.
	 */
	public String getMetadataConnectorFile();

	/**
	 * Set the metadataConnector file.
	 * 
	 * @param newFile
	 *            the new file to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setMetadataConnectorFile(String newFile)
			throws DesignSdkException;

	/**
	 * Get the metadataConnector record name.
	 * 
	 * @return the metadataConnector record name.
	 */
	public String getMetadataConnectorRecordName();

	/**
	 * Set the metadataConnector record name.
	 * 
	 * @param newRName
	 *            the new record name to set.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public void setMetadataConnectorRecordName(String newRName)
			throws DesignSdkException;

	/**
	 * Return the record names available from the metadataConnector.
	 * 
	 * @return the metadataConnector record names.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public List<String> getMetadataConnectorRecordNames()
			throws DesignSdkException;

	/**
	 * Construct and return an unused field name based on the given sample name.
	 * 
	 * @param nameBase
	 *            the sample name on which to base the returned name.
	 * @return an unused field name in this recordtype's record.
	 * @throws DesignSdkException
	 *             if the operation fails.
	 */
	public String getUniqueFieldName(String nameBase) throws DesignSdkException;

	/**
	 * This accessor and the three after it declare no DesignSdkException, unlike most methods
	 * here. Implementations cannot report a checked failure from them, and callers need no try
	 * block around them.
	 */
	public boolean isAbstract();

	/**
	 * The flag is a primitive boolean, so no null can be passed.
	 */
	public void setAbstract(boolean abs);

	/**
	 * The basetype is exchanged as a plain String. This interface fixes no format or allowed
	 * values for it.
	 */
	public String getBasetype();

	public void setBasetype(String basetype);

	/**
	 * These are the values returned by getOperation() and accepted by setOperation(). As an enum
	 * nested in an interface, it is implicitly public and static, so code outside refers to it as
	 * RecordRep.RecordOperation.
	 */
	public enum RecordOperation {
		/**
		 * Declaration order fixes ordinal() and the order of values(): Insert 0, Update 1, Delete
		 * 2, Upsert 3. Reordering the constants, or inserting one, changes those numbers for any
		 * code that relies on them.
		 */
		Insert, Update, Delete, Upsert

	};

}
