package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a message queue session loaded from the process definition.
 * Provides access to the properties of the queue such as the queue
 * connection properties, session options, and message queue specific
 * options.   
 */
public class QueueComponent extends Component {
	// The process option interface maintained for the session's options
	private ProcessOptionsInterface options;

	/**
	 * Creates a new message queue component instance for the given queue name
	 * and reference.
	 * @param ref the internal address of the message queue
	 * @param name the name of the queue
	 */
	QueueComponent(int ref, String name) {
		// The category is always MESSAGE_QUEUE for this class, whatever name or reference is
		// given.
		super(ref, ComponentCategory.MESSAGE_QUEUE, name);
	}

	@Override
	public String getComponentVersion() {
		// Native lookups are keyed by the reference plus the current session name, so the name
		// field must match the native name.
		return nGetComponentVersion(ref, name);
	}

	@Override
	public void setComponentVersion(String version) throws DesignSdkException {
		nSetComponentVersion(ref, name, version);
	}

	/**
	 * Sets the name of the queue.
	 */
	@Override
	public void setName(String name) {
		// The native rename must run before the field changes, because the old name is what
		// locates the session. If the native call throws, the field keeps the old name.
		nSetName(ref, this.name, name);
		this.name = name;
	}
	
	/**
	 * Gets the type for the message queue (e.g. VSAM, TEXT, XML).
	 */
	@Override
	public String getType() {
		return nGetType(ref, name);
	}
	
	/**
	 * Sets the type of the message queue (e.g. VSAM, TEXT, XML).
	 */
	@Override
	public void setType(String type, boolean... ignored) throws DesignSdkException {
		// The varargs flags are accepted only to match the signature and are never used.
		nSetType(ref, name, type);
	}

	@Override
	public void setType(String type, String componentVersion, boolean... applyDefaultOptions) throws DesignSdkException {
		// Only the type and component version reach the native call. The applyDefaultOptions flag
		// is not forwarded.
		nSetType(ref, name, type, componentVersion);
	}
	
    /**
     * Return the list of types that are supported by the DataDirect Integrator runtime engine for message queue providers.
     * @param version
     * The project version, specified using an {@link ArtifactVersion} enum value:
     * <ul>
     * <li>To include message queue providers that are supported by DataDirect Integrator 10.0, specify {@link ArtifactVersion#V10}.</li>
     * <li>To include legacy message queue providers that are supported by DataDirect Integrator 9.0, specify {@link ArtifactVersion#V9}.</li>
     * </ul> 
     * @return An array of message queue provider types (e.g. Text, XML, VSAM).
     */
    public static List<String> getSessionTypes(ArtifactVersion version) {
    	List<String> ret = new ArrayList<>();
    	// V9 maps to 9 and V10 to 10. Any other value, including null, passes 0. A new list is
    	// filled on each call, so callers own it.
    	int engineVersion = 0;
    	if(version == ArtifactVersion.V9) {
    		engineVersion = 9;
    	} else if(version == ArtifactVersion.V10) {
    		engineVersion = 10;
    	}
    	nGetQueueTypes(engineVersion, ret);
    	return ret;
    }

	/**
	 * Gets the name of the target server for the message queue.
	 * @deprecated Use getOptionValue("com.pervasive.di.queue.connection.server", "*") instead.
	 */
	@Deprecated
	public String getServer() {
		return nGetServer(ref, name);
	}

	/**
	 * Sets the name of the target server for the message queue.
	 * @deprecated Use setOption("com.pervasive.di.queue.connection.server", server) instead.
	 */
	@Deprecated
	public void setServer(String server) {
		nSetServer(ref, name, server);
	}
	
	/**
	 * Gets the user ID for the message queue connection.
	 * @deprecated Use getOptionValue("com.pervasive.di.queue.connection.userid", "*") instead.
	 */
	@Deprecated
	public String getUserId() {
		return nGetUserID(ref, name);
	}

	/**
	 * Sets the user ID for the message queue connection.
	 * @deprecated Use setOption("com.pervasive.di.queue.connection.userid", userId) instead.
	 */
	@Deprecated
	public void setUserId(String userId) {
		nSetUserID(ref, name, userId);
	}

	/**
	 * Gets the password for the message queue connection.
	 * @deprecated Use getOptionValue("com.pervasive.di.queue.connection.password", "*") instead.
	 */
	@Deprecated
	public String getPassword() {
		return nGetPassword(ref, name);
	}
	
	/**
	 * Sets the password for the message queue connection.
	 * @deprecated Use setOption("com.pervasive.di.queue.connection.password", password) instead.
	 */
	@Deprecated
	public void setPassword(String password) {
		nSetPassword(ref, name, password);
	}

	/**
	 * Indicates whether the message queue supports transaction arguments.
	 */
	@Override
	public boolean supportsTransactions() {
		return nSupportsTransactions(ref, name);
	}

	/**
	 * Gets the transaction indicators for the message queue.
	 */
	@Override
	public boolean getTransactionIndicator() {
		return nGetTransactionIndicator(ref, name);
	}

	/**
	 * Sets the transaction indicators for the message queue.
	 */
	@Override
	public boolean setTransactionIndicator(boolean transactions) {
		return nSetTransactionIndicator(ref, name, transactions);
	}
	
	/**
	 * Get the value of a specified property for this message queue.
	 */
	@Override
	public String getOption(String propertyName) throws DesignSdkException {
		return nGetOption(ref, name, propertyName);
	}
	
	/**
	 * Set the value of a specified property for this message queue.
	 */
	@Override
	public void setOption(String propertyName, String propertyValue) throws DesignSdkException {
		nSetOption(ref, name, propertyName, propertyValue);
	}

	/**
	 * Get the value of a queue session option.
	 * @deprecated Use {@link #getOptionValue(String)} instead.
	 */
	@Override
	@Deprecated
	public String getOptionValue(String name, String action) throws DesignSdkException {
		// The action argument is ignored. this.name is the session key and the parameter is the
		// option name, so the qualifier cannot be dropped.
		return nGetOptionValue(ref, this.name, name);
	}
	
	/**
	 * Get the value of a queue session option.
	 * @param name The name of the option whose value is requested.
	 * @return The value of the named option, or null if no such option is defined.
	 * @throws DesignSdkException if the option name is not valid.
	 */
	@Override
	public String getOptionValue(String name) throws DesignSdkException {
		return nGetOptionValue(ref, this.name, name);
	}
	
	/**
	 * Return the queue session options.
	 */
	@Override
	public List<OptionInfo> getOptions(){
		// The options interface is built once, on first call. The legacy connection values are
		// copied into it only at that point, never on later calls.
		if(options == null) {
			options = new ProcessOptionsInterface.QueueSessionOptionsInterface(ref, name);
			// Copy the deprecated connection settings into the queue session options.
			maybeSetOption(getServer(), "com.pervasive.di.queue.connection.server");
			maybeSetOption(getUserId(), "com.pervasive.di.queue.connection.userid");
			maybeSetOption(getPassword(), "com.pervasive.di.queue.connection.password");
		}
		// Callers get a read-only view and cannot add or remove options through it.
		return Collections.unmodifiableList(options.getOptions());
	}
	/**
	 * If a session type lacks one of these options, the lookup or set throws. The exception is
	 * swallowed so the remaining options are still processed.
	 */
	private void maybeSetOption(String value, String name) {
		try {
			if(value != null && !value.isEmpty() && (getOption(name) == null)) {
				setOption(name, value);
			}
		} catch (DesignSdkException | IndexOutOfBoundsException e) {
			//Queue session options does not support this option. Do nothing. 
		}
	}
    /**
     * Connects to and possibly executes the queue provider.
	 * @throws DesignSdkException if an error occurs.
     */
    @Override
    public void connect() throws DesignSdkException {    	
    	nConnect(ref, name);
    }
    
    /**
     * Disconnects from the queue provider.
	 * @throws DesignSdkException if an error occurs.
     */
    @Override
    public void disconnect() throws DesignSdkException {
    	nDisconnect(ref, name);
    }

    /**
     * Indicates whether the session is currently connected.
     */
    @Override
    public boolean isConnected() {
    	return nIsConnected(ref, name);
    }

	/**
	 * Tests the connection configuration for this queue session.
	 * @throws DesignSdkException if an error occurs.
	 */
	@Override
	public void testConnect() throws DesignSdkException
	{
		nTestConnect(ref, name);
	}

    // Native method definitions

	private native static String nGetComponentVersion(int ref, String name);
	private native static void nSetComponentVersion(int ref, String name, String version) throws DesignSdkException;
    private native static void nSetName(int ref, String oldName, String newName);
    private native static String nGetType(int ref, String name);
    private native static void nSetType(int ref, String name, String type) throws DesignSdkException;
    private native static void nSetType(int ref, String name, String type, String version) throws DesignSdkException;
	private native static String nGetServer(int ref, String name);
	private native static void nSetServer(int ref, String name, String server);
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
    private native static void nTestConnect(int ref, String name) throws DesignSdkException;
    private native static void nGetQueueTypes(int engineVersion, List<String> types);
    private native static String nGetOption(int ref, String name, String option);
    private native static void nSetOption(int ref, String name, String option, String value);
    private native static String nGetOptionValue(int ref, String name, String option) throws DesignSdkException;
}
