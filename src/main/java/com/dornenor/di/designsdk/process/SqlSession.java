package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.OptionsInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an SQL session loaded from the process definition.
 * Provides access to the properties of the SQL session including connection 
 * properties, session options, and SQL specific options.   
 */
public class SqlSession extends NativeReference implements OptionsInterface {
	// The name of the session
	protected String name;
	
	// The list of session types the session supports
	protected static List<String> types = null;
	
	// The interface maintained for the session's options
	protected ProcessOptionsInterface options;

	/**
	 * Creates a new SQL session instance for the given session name
	 * and reference.
	 * @param ref the internal address of the session
	 * @param name the name of the session
	 */
	public SqlSession(int ref, String name) {
		super(ref);
		this.name = name;
		// The options interface is created once per instance, keyed by the name given at
		// construction.
		options = new ProcessOptionsInterface.SessionOptionsInterface(ref, name);
	}
	
	/**
	 * Copies all of the relevant session information to the other
	 * sql session.
	 */
	void duplicateInto(SqlSession session) throws DesignSdkException {
		// The type is copied before the connection fields and options, so those are applied to a
		// target that already has the source's type.
		session.setType(getType());
		session.setTransactionIndicator(getTransactionIndicator());
		session.setServer(getServer());
		session.setDatabase(getDatabase());
		session.setUserId(getUserId());
		session.setPassword(getPassword());
		// set session options
		for(OptionInfo o : getOptions()) {
			// Only options with a non-null value are copied. The target keeps its own value for
			// every other option.
			if(getOption(o.getName()) != null) {
				session.setOption(o.getName(), getOption(o.getName()));
			}
		}
	}

	/**
	 * Gets the name of the SQL session.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the SQL session.
	 */
	public void setName(String name) {
		// The native rename must run before the field changes, because the old name locates the
		// session. If the native call throws, the field keeps the old name.
		nSetName(ref, this.name, name);
		this.name = name;
	}
	
	/**
	 * Gets the type for the SQL session (e.g. SQL, SQLDRDA, SQLSQL2000...).
	 */
	public String getType() {
		return nGetType(ref, name);
	}
	
	/**
	 * Sets the type of the SQL session (e.g. SQL, SQLDRDA, SQLSQL2000...).
	 */
	public void setType(String type) throws DesignSdkException {
		nSetType(ref, name, type);
	}
	
	/**
	 * Return the list of types that are supported by the DataDirect Integrator 
	 * runtime engine for SQL sessions.
	 * @return An array of SQL session types (e.g. SQL, SQLDRDA, SQLSQL200...)
	 */
	public static List<String> getSessionTypes() {
		// The type list is a static cache filled once by the native call. Every caller receives
		// this same list instance.
		if (types == null) {
			types = new ArrayList<>();
			nGetSqlSpokes(types);
		}
		return types;
	}
	
	/**
	 * Gets the name of the source server for this SQL session.
	 */
	public String getServer() {
		return nGetServer(ref, name);
	}

	/**
	 * Sets the name of the source server for this SQL session.
	 */
	public void setServer(String server) {
		nSetServer(ref, name, server);
	}
	
	/**
	 * Gets the user ID for this SQL session.
	 */
	public String getUserId() {
		return nGetUserID(ref, name);
	}

	/**
	 * Sets the user ID for this SQL session.
	 */
	public void setUserId(String userId) {
		nSetUserID(ref, name, userId);
	}

	/**
	 * Gets the password for this SQL session.
	 */
	public String getPassword() {
		return nGetPassword(ref, name);
	}
	
	/**
	 * Sets the password for this SQL session.
	 */
	public void setPassword(String password) {
		nSetPassword(ref, name, password);
	}

	/**
	 * Indicates whether this SQL session supports transaction arguments.
	 */
	public boolean supportsTransactions() {
		return nSupportsTransactions(ref, name);
	}

	/**
	 * Gets the transaction indicators for this SQL session.
	 */
	public boolean getTransactionIndicator() {
		return nGetTransactionIndicator(ref, name);
	}

	/**
	 * Sets the transaction indicators for this SQL session.
	 */
	public boolean setTransactionIndicator(boolean transactions) {
		// The value the native call returns is passed straight back to the caller.
		return nSetTransactionIndicator(ref, name, transactions);
	}
	
	/**
	 * Get the value of a specified property for this SQL session.
	 */
	@Override
	public String getOption(String propertyName) throws DesignSdkException {
		return nGetOption(ref, name, propertyName);
	}
	
	/**
	 * Set the value of a specified property for this SQL session.
	 */
	@Override
	public void setOption(String propertyName, String propertyValue) throws DesignSdkException {
		nSetOption(ref, name, propertyName, propertyValue);
	}

	/**
	 * Get the value of a session option.
	 * @deprecated This method is not supported for SQL Sessions.
	 * @throws DesignSdkException DesignSdkException is thrown with 
	 * error code 25544 and an appropriate message.
	 */
	@Override
	@Deprecated
	public String getOptionValue(String name, String action) throws DesignSdkException {
		// This method always throws error 25544. Neither argument is used.
		throw new DesignSdkException(ErrorCodes.B_NOTSUP, "getOptionValue not supported in SQL Sessions");
	}
	
	/**
	 * Get the value of a session option.
	 * This method is not supported for SQL Sessions.
	 * @throws DesignSdkException DesignSdkException is thrown with 
	 * error code 25544 and an appropriate message.
	 */
	@Override
	public String getOptionValue(String name) throws DesignSdkException {
		// This method always throws error 25544, whatever name is given.
		throw new DesignSdkException(ErrorCodes.B_NOTSUP, "getOptionValue not supported in SQL Sessions");
	}
	
	/**
	 * Return the SQL session options
	 */
	@Override
	public List<OptionInfo> getOptions(){
		// Callers get a read-only view and cannot add or remove options through it.
		return Collections.unmodifiableList(options.getOptions());
	}

    /**
     * Connects to the configured SQL source.
	 * @throws DesignSdkException if an error occurs.
     */
    public void connect() throws DesignSdkException {    	
    	nConnect(ref, name);
    }

    /**
     * Disconnects from the configured SQL source.
	 * @throws DesignSdkException if an error occurs.
     */
    public void disconnect() throws DesignSdkException {
    	nDisconnect(ref, name);
    }
    
    /**
     * Indicates whether the SQL session is currently connected.
     */
    public boolean isConnected() {
    	return nIsConnected(ref, name);
    }

    /**
     * Gets the database for this SQL session.
     */
    public String getDatabase() {
    	return nGetDatabase(ref, name);
    }

    /**
     * Sets the database for this SQL session.
     */
    public void setDatabase(String database) {
    	nSetDatabase(ref, name, database);
    }
    
    /**
     * Gets the list of databases for the SQL session.
	 * @throws DesignSdkException if an error occurs.
     */
    public List<String> getDatabaseList() throws DesignSdkException {
    	// A new list is filled by the native call each time, so callers own the result.
    	List<String> ret = new ArrayList<>();
    	nGetDatabaseList(ref, name, ret);
    	return ret;
    }
    
    // Native method definitions
    
    private native static void nSetName(int ref, String oldName, String newName);
    private native static String nGetType(int ref, String name);
    private native static void nSetType(int ref, String name, String type);
	private native static String nGetServer(int ref, String name);
	private native static void nSetServer(int ref, String name, String server);
	private native static String nGetDatabase(int ref, String name);
	private native static void nSetDatabase(int ref, String name, String database);
	private native static String nGetUserID(int ref, String name);
	private native static void nSetUserID(int ref, String name, String userId);
	private native static String nGetPassword(int ref, String name);
	private native static void nSetPassword(int ref, String name, String password);
	private native static boolean nSupportsTransactions(int ref, String name);
	private native static boolean nGetTransactionIndicator(int ref, String name);
	private native static boolean nSetTransactionIndicator(int ref, String name, boolean transactions);
    private native static boolean nIsConnected(int ref, String name);
    private native static void nConnect(int ref, String name) throws DesignSdkException;
    private native static void nDisconnect(int ref, String name) throws DesignSdkException;
    private native static void nGetSqlSpokes(List<String> types);
    private native static void nGetDatabaseList(int ref, String name, List<String> databases) throws DesignSdkException;
    private native static String nGetOption(int ref, String name, String option);
    private native static void nSetOption(int ref, String name, String option, String value);
}
