package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionsInterface;
import com.pervasive.di.artifacts.schema.Schema;

import java.util.List;

/**
 * Interface to specify the metadata connector before applying the metadata.
 */
public interface MetadataInterface extends OptionsInterface {
	
	/**
	 * Get the metadata connector type.
	 * 
	 * @return the connector type
	 */
	public String getConnectorType();
	
	/**
	 * Specify the metadata connector type.
	 * Must be set prior to getting or setting the metadata connection
	 * parts or getting or setting options.
	 * 
	 * @param connectorType the type
	 * @see #getConnectorTypes()
	 */
	public void setConnectorType(String connectorType);

	/**
	 * Get the metadata connector types for this version of the design sdk.
	 * 
	 * @return the list of connector types.
	 * @throws DesignSdkException
	 */
	public List<String> getConnectorTypes() throws DesignSdkException;
	
	/**
	 * Returns the schema after all connector values have been set. 
	 * @return the schema
	 * @throws DesignSdkException
	 */
	public Schema getSchema() throws DesignSdkException;
	
	/**
	 * Apply the connector values and read the schema sets.
	 * 
	 * @throws DesignSdkException
	 */
	public void apply() throws DesignSdkException;
	
	/**
	 * Get the metadata connection entry definitions for the connector type.
	 * 
	 * @return the list of connection entries
	 */
	public List<ConnectInfoEntry> getConnectionEntries();

	/**
	 * Read a metadata connection part value.
	 * 
	 * @param part the part to get
	 * @return the part value
	 * @throws DesignSdkException
	 */
	public String getConnectionPart(String part) throws DesignSdkException;
	
	/**
	 * Set a metadata connection part value.
	 * 
	 * @param part the part to set
	 * @param partValue the part value
	 * @throws DesignSdkException
	 */
	public void setConnectionPart(String part, String partValue) throws DesignSdkException;
}
