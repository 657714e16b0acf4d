package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.pervasive.di.artifacts.dataset.JsonSession;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.shared.NameValuePair;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents an SQL session loaded from the version 10 process definition.
 * Provides access to the properties of the SQL session including connection 
 * properties, session options, and SQL specific options.   
 */
public class V10SqlSession extends SqlSession{
	/**
	 * sessions reference file extension.
	 */
	static final String SESSION_FILE_EXTENSION = ".session";

	/**
	 * Creates a new SQL session instance for the given session name
	 * and reference.
	 * @param ref the internal address of the session
	 * @param name the name of the session
	 */
	public V10SqlSession(int ref, String name) {
		super(ref, name);
	}

  /**
	 * Gets the reference to the native SQL session associated with this sql session.
	 */
	public String getReference() {
		return nGetReference(ref, name);
	}
	
	/**
	 * Sets the reference to the native SQL session associated with this session.
	 * @param reference Reference to the native session.
	 * @throws DesignSdkException , FileNotFoundException.
	 */
	public void setReference(String reference) throws DesignSdkException, FileNotFoundException {
		// The file is applied before the reference is stored. If loading fails, the reference
		// stays unchanged, but settings applied before the failure remain.
		loadSessionFile(reference);
		nSetReference(ref, name, reference);
	}
  
	/**
	 * Load Session details from the provided DataDirect Integrator session file
	 * name. 
	 * @param reference the name of the DI/E reference session.
	 * @throws DesignSdkException, FileNotFoundException
	 */
	void loadSessionFile(String reference) throws DesignSdkException, FileNotFoundException {
		// The reference is used as a file path and read with FileReader. Try-with-resources closes
		// the reader on every path.
		try (Reader reader = new FileReader(reference)) {
			JsonSession jsonSession = JsonSession.unmarshallJson(reader);
			SessionInfo session = jsonSession.getSessionInfo();
			// If the session info is null, nothing is applied and no error is raised.
			if(session != null) {
				String connector = session.getConnector();
				if(connector != null) {
					//Set connector type
					setType(connector);
				}
				List<NameValuePair> parts = session.getParts();
				for(NameValuePair part: parts) {
					// Part names match exactly and case-sensitively, and other names are ignored.
					// A repeated name overwrites the earlier value.
					if(part.getName().equals("Server")) {
					  // set server address
						setServer(part.getValue());
					} else if(part.getName().equals("Database")) {
	          //Set database name
						setDatabase(part.getValue());
					} else if(part.getName().equals("Username")) {
					  //Set user id
						setUserId(part.getValue());
					} else if(part.getName().equals("Password")) {
					  //Set user password
						setPassword(part.getValue());
					}
				}
				//set session properties / options
				List<NameValuePair> properties = session.getProperties();
				for(NameValuePair property : properties) {
					// Every property is set as an option without any name filtering.
					setOption(property.getName(), property.getValue());
				}
			}
		}catch(Exception ex) {
			// Every failure, including a missing file, is logged and then rethrown as
			// DesignSdkException 28006 with the original as its cause.
			Logger.getLogger(V10SqlSession.class.getName()).log(Level.SEVERE, null, ex);
	  	throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR,ex.getMessage(),ex);
		}
	}
    
  // Native method definitions
    
	private native static String nGetReference(int ref, String name);
	private native static void nSetReference(int ref, String name, String reference);

}
