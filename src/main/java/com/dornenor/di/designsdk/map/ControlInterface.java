package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionsInterface;
import com.dornenor.di.designsdk.SystemContext;
import com.dornenor.di.designsdk.SystemContextAccess;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;
import com.pervasive.di.artifacts.schema.Schema;

import java.util.List;

/**
 * A control combines options and system-context access with connection state, record layouts,
 * rules and stored connections. setConnectionTypeName discards earlier connection information,
 * while changeConnectionTypeName keeps it. Setting the type and then the parts therefore gives a
 * different result from the reverse order. A string from getConnectString is the form
 * setConnectString accepts, so the two together save and restore connection state. The deprecated
 * per-field accessors act on the same state as getConnectionPart and setConnectionPart. Shared
 * controls need setSystemContext before createStoredConnection or getStoredConnection, or no
 * stored connection can be resolved. Every SchemaRef obtained here must be closed. Dataset and
 * schema creation below uses the artifact model types directly instead of going through SchemaRef.
 */
public interface ControlInterface extends OptionsInterface, SystemContextAccess {
  /** This method returns the control version */
  public ArtifactVersion getVersion();

  /**
   * This method returns the name of the control
   * 
   * @return String a string containing the name of the control
   */
  public String getName();

  /**
   * This method sets the name of the control
   * 
   * @param name the name of the control
   */
  public void setName(String name) throws DesignSdkException;

  /**
   * This method returns the description of the control
   * 
   * @return String a string containing the description of the control
   */
  public String getDescription();

  /**
   * This method sets the description of the control
   * 
   * @param desc the description of the control
   */
  public void setDescription(String desc);

  /**
   * This method starts an external session
   * 
   * @throws DesignSdkException
   */
  public void startSession() throws DesignSdkException;

  /**
   * This method ends an external session.
   */
  public void endSession() throws DesignSdkException;

  /**
   * This method is used to determine if a session is active or has been ended. This method will return true when the session is started successfully
   * and false otherwise.
   * 
   * @return true if the session has started, false otherwise
   */
  public boolean isSessionEstablished();

  /**
   * This method will connect to the database
   * 
   * @throws DesignSdkException
   */
  public void connect() throws DesignSdkException;

  /**
   * This method will close the connection to the database
   */
  public void connectionClose() throws DesignSdkException;

  /**
   * This method returns whether the current connection is using simulate
   * 
   * @return true if the current connection is using simulate, false otherwise.
   */
  public boolean isSimulated();

  /**
   * This method returns whether the current connection is open or closed.
   * 
   * @return true if the current connection is open, false otherwise.
   */
  public boolean isConnected();

  /**
   * This method returns the datatypes that are supported by the currently connected database If the Transformation Designer is not connected to a
   * database, the function will return null
   * 
   * @return DatatypeInfo the datatypes supported by the currently connected database
   */
  public DatatypeInfo getDatatypes();

  /**
   * This method returns a list of the recently used connections
   * 
   * @return List<String> A list of the recently used connections
   */
  public List<String> getConnections();

  /**
   * This method is used to retrieve the connection type from the transform
   * 
   * @return The connection type of the transform
   */
  public ConnectorType getConnectorType();

  /**
   * This method is used to determine the name of the connected database
   * 
   * @return The name of the connected database, or null if the transform is not connected
   */
  public String getConnectionTypeName();

  /**
   * This method is used to set the connection 'type' from a connection URL. It will clear out all previously set connection information.
   */
  public void setConnectionTypeName(String typeName) throws DesignSdkException;

  /**
   * This method is used to set the connection 'type' from a connection URL previously created. It does not clear out the previous connection
   * information.
   */
  public void changeConnectionTypeName(String typeName) throws DesignSdkException;

  /**
   * This method is used the get the explicit connection string.
   * 
   * @return A connection URL string that represents the native control state.
   */
  public String getConnectString() throws DesignSdkException;

  /**
   * This method is used to set the explicit native control state from a connection URL string generated by the getConnectString() method.
   */
  public void setConnectString(String connectString) throws DesignSdkException;

  /**
   * This method is used to retrieve the native connection information.
   * 
   * @return The database connection information for the transform control
   */
  public List<ConnectInfoEntry> getConnectionEntries();

  /**
   * This method returns a part of the connection string
   * 
   * @param key The key to check the connection string
   * @return The value of the given key
   */
  public String getConnectionPart(String key) throws DesignSdkException;

  /**
   * This method sets a part of the connection string based in the key that has been passed
   * 
   * @param key the key to use to set the connection information with
   * @param value the value of the connection for the corresponding key
   * 
   * @throws DesignSdkException If the value is not accepted for this key
   */
  public void setConnectionPart(String key, String value) throws DesignSdkException;

  /**
   * Returns the database file the transformation is currently connected to (if installed on a filesystem).
   * 
   * @return null if not connected to a file or if file path is not accessible.
   */
  @Deprecated
  public String getDatabaseFile() throws DesignSdkException;

  /**
   * Sets the database file the transformation used to connect. (if installed on a filesystem)
   * 
   * @param file name/path of the file.
   * @throws DesignSdkException
   */
  @Deprecated
  public void setDatabaseFile(String file) throws DesignSdkException;

  /**
   * @return the server of the database that the transformation is currently connected to, or null if it not in use or accessible.
   */
  @Deprecated
  public String getServer() throws DesignSdkException;

  /**
   * Sets the server of the database the transformation used to connect.
   * 
   * @param server location of the server.
   * @throws DesignSdkException
   */
  @Deprecated
  public void setServer(String server) throws DesignSdkException;

  /**
   * @return the name of the database that the transformation is currently connected to, or null if it not in use or accessible.
   */
  @Deprecated
  public String getDatabase() throws DesignSdkException;

  /**
   * Sets the name of the database the transformation used to connect.
   * 
   * @param db name of the database
   * @throws DesignSdkException
   */
  @Deprecated
  public void setDatabase(String db) throws DesignSdkException;

  /**
   * @return the user name of the database that the transformation is currently connected to, or null if it not in use or accessible.
   */
  @Deprecated
  public String getUserName() throws DesignSdkException;

  /**
   * Sets the user name the transformation used to connect.
   * 
   * @param userName user name to use to connect with.
   * @throws DesignSdkException
   */
  @Deprecated
  public void setUserName(String userName) throws DesignSdkException;

  /**
   * @return the password of the database that the transformation is currently connected to, or null if it not in use or accessible.
   */
  @Deprecated
  public String getPassword() throws DesignSdkException;

  /**
   * Sets the password the transformation used to connect.
   * 
   * @param password of the user to use to connect with.
   * @throws DesignSdkException
   */
  @Deprecated
  public void setPassword(String password) throws DesignSdkException;

  /**
   * @return the table of the database that the transformation is currently connected to, or null if it not in use or accessible.
   */
  @Deprecated
  public String getTable() throws DesignSdkException;

  /**
   * Sets the table of the database that the transformation is currently connected to.
   * 
   * @param table of database.
   * @throws DesignSdkException
   */
  @Deprecated
  public void setTable(String table) throws DesignSdkException;

  /**
   * @return Some driver specific connection options that the transformation is currently connected to, or null if it not in use or accessible.
   */
  @Deprecated
  public String getExtra() throws DesignSdkException;

  /**
   * Sets some driver specific connection options that the transformation is currently connected to.
   * 
   * @param extra driver specific connection options.
   * @throws DesignSdkException
   */
  @Deprecated
  public void setExtra(String extra) throws DesignSdkException;

  /**
   * The user defined 'extra' connection information.
   * 
   * @return a string containing the 'extra' user defined connection information
   */
  public String getUIExtra();

  /**
   * Sets the user defined 'extra' connection information.
   * 
   * @param extra The user defined 'extra' connection information to set
   */
  public void setUIExtra(String extra);

  /**
   * This method is used to determine the databases that exist on the currently connected control system
   * 
   * @return the list of names of databases that exists on the control system
   */
  public List<String> getDatabaseList() throws DesignSdkException;

  /**
   * This method is used to retrieve the names of the tables that exist in the connected database for the transformation control
   * 
   * @return The list of names accessible to the transformation control
   */
  public List<String> getTableList() throws DesignSdkException;

  /**
   * This method is used to determine the number of tables that exist in the connected database for the transformation control
   * 
   * @return The number of accessible tables
   */
  public int getTableCount() throws DesignSdkException;

  /**
   * This method is used to determine the default file extension for this transformation control.
   * 
   * @return The default file extension for this transformation control.
   */
  public String getDefaultExtension() throws DesignSdkException;

  /**
   * returns the connection capabilities of this control
   * 
   * if not connected a valid value is returned.
   * 
   * @return ConnectionCapabilities the connection capabilities of this control
   */
  public ConnectionCapabilities getCapabilities();

  /**
   * This method returns the current truncation handling
   * 
   * @return WarnOnType indicating how truncation is being handled
   */
  public WarnOnType getTruncationHandling() throws DesignSdkException;

  /**
   * This method sets the current truncation handling
   * 
   * @param action WarnOnType indicating how truncation will be handled
   */
  public void setTruncationHandling(WarnOnType action) throws DesignSdkException;

  /**
   * This method returns the current overflow handling
   * 
   * @return WarnOnType indicating how overflow is being handled
   */
  public WarnOnType getOverflowHandling() throws DesignSdkException;

  /**
   * This method sets the current overflow handling
   * 
   * @param action WarnOnType indicating how overflow will be handled
   */
  public void setOverflowHandling(WarnOnType action) throws DesignSdkException;

  /**
   * This method returns the current null handling
   * 
   * @return WarnOnType indicating how null is being handled
   */
  public WarnOnType getNullHandling() throws DesignSdkException;

  /**
   * This method sets the current null handling
   * 
   * @param action WarnOnType indicating how null will be handled
   */
  public void setNullHandling(WarnOnType action) throws DesignSdkException;

  /**
   * This method returns the current key mismatch handling
   * 
   * @return WarnOnType indicating how key mismatch is being handled
   */
  public WarnOnType getKeyMismatchHandling() throws DesignSdkException;

  /**
   * This method sets the current key mismatch handling
   * 
   * @param action WarnOnType indicating how key mismatch will be handled
   */
  public void setKeyMismatchHandling(WarnOnType action) throws DesignSdkException;

  /**
   * This method returns the current schema mismatch handling
   * 
   * @return SchemaMismatchHandling indicating how the schema mismatch is being handled
   */
  public SchemaMismatchHandling getSchemaMismatchHandling() throws DesignSdkException;

  /**
   * This method sets the current schema mismatch handling
   * 
   * @param action SchemaMismatchHandling indicating how the schema mismatch will be handled
   */
  public void setSchemaMismatchHandling(SchemaMismatchHandling action) throws DesignSdkException;

  /**
   * This method returns whether or not the control has a primary key
   * 
   * @return whether the control has a primary key
   */
  public boolean hasPrimaryKey() throws DesignSdkException;

  /**
   * This method returns the number of fields in the primary key for the control
   * 
   * @return the number of fields in the primary key
   */
  public int getPrimaryKeyFieldCount() throws DesignSdkException;

  /**
   * This method returns the maximum number of fields the primary key can contain
   * 
   * @return the maximum number of fields the primary key can contain
   */
  public int getPrimaryKeyMaxFieldCount() throws DesignSdkException;

  /**
   * A convenience method to get the EventList for this control
   * 
   * @return EventList for this control
   */
  public EventList getEvents();

  /**
   * This method will emit events to the Event list related to reformatting of the Record classes. If the current Record classes have reformat issues
   * events will be added to indicate what needs to be fixed. These events should eventually be cleared before mapping will succeed.
   * 
   * @param incremental - treat this as a incremental change to the currently defined Records - i.e. almost the same.
   * @param updateFieldMappings - update the field mappings to match the new layout.
   */
  public void refreshRecordLayouts(boolean incremental, boolean updateFieldMappings) throws DesignSdkException;

  /**
   * Returns the records of the Control.
   * 
   * @return RecordRep object
   */
  public RecordRep getRecords();

  /**
   * Find out if the Control has a Rulesets object. If it does, then returns that.
   * 
   * @return Rulesets object
   */
  public Rulesets getRulesets();

  /**
   * Find out if the Control has a RecognitionRules object. If it does, then returns that.
   * 
   * @return RecognitionRules object
   */
  public RecognitionRuleRep getRecognitionRules();

  /**
   * Find out if the Control has a SampleLogic object. If it does, then returns that.
   * 
   * @return SampleLogic object
   */
  public SampleInterface getSampleLogic();

  /**
   * Find out if the Control has a FilterLogic object. If it does, then returns that.
   * 
   * @return FilterLogic object
   */
  public FilterInterface getFilterLogic();

  /**
   * This method returns the object that represents the DataSet entry for this control. This layer will take care of creating a DataSet entry if
   * necessary and mutate it as necessary IF a change is made to the entry through this object. You can retrieve this object even if the data set
   * doesn't exist, use the isNull() method to determine this. The create methods will actually create the entry as well and then MUST be followed by
   * a attachNode to assign the newly created DataSet to some control or DataSet list.
   * 
   * NOTE: Must be closed (using SchemaRef.close) before it is discarded, other resources may be kept until the artifact is closed.
   *
   * @return a Schema reference object
   */
  public SchemaRef getSchemaRef();

  /**
   * This method returns a new stored connection for the control. It will create a connection based on the output variant defined for the control. There
   * will be only one stored connection for each output variant. A typical use would be to create a transform with one control of each output variant
   * and create stored connections for the other controls.
   * 
   * Note: For shared controls the system context should be set prior to calling this method.
   * 
   * @return StoredConnection a stored connection for the control
   */
  public StoredConnection createStoredConnection();

  /**
   * This method returns the stored connection node for this control. It will create the stored connection node based on the output variant defined for
   * the control.
   * 
   * Note: For shared controls the system context should be set prior to calling this method otherwise this method will return null as the object cannot
   * be determined. It will return a default instance for a non-shared control if none has been explicitly created.
   * 
   * @return StoredConnection a stored connection for the control
   */
  public StoredConnection getStoredConnection();

  /** Sets the stored connection node to null
  */
  public void close();
  
  /**
   * @return a List<String> containing the names of the metadata connectors that are available for the supplied ConnectString.
   */
  public List<String> getMetadataConnectors() throws DesignSdkException;
  
  /**
   * @return a MetadataInterface which can be used to access the server metadata retrieved by a Metadata connector.
   * 
   * MetadataInterface methods will throw an exception if the current connection string does not map to a Metadata connector.
   */
  public MetadataInterface getMetadataConnector();
  
  /**
   * Returns a NamedDataset from the runtime configuration model, and may throw DesignSdkException.
   */
  public NamedDataset createDataset() throws DesignSdkException;
  
  /**
   * Returns a Schema from the artifact schema model, and may throw DesignSdkException.
   */
  public Schema createSchema() throws DesignSdkException;
  /**
   * Interface members are implicitly public, so this is as visible as the other methods even
   * without the modifier.
   */
  void useSchema(Schema schema) throws DesignSdkException;

  /**
   * @param systemContext Sets this control with the system context - used in sharing (design) mode.
   */
  public void setSystemContext(SystemContext systemContext);
}
