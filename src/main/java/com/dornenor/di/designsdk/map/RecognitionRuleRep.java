package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Interface representing recognition rule set which gets the discriminator from a record and field.
 */
public interface RecognitionRuleRep extends RecognitionRuleset {

	/**
	 * Retrieve the discriminator field name.
	 * 
	 * @return the discriminator field
	 * @throws DesignSdkException
	 */
	public String getDiscriminatorField() throws DesignSdkException;
	
	/**
	 * Set the discriminator field name.
	 * 
	 * @param discriminatorField the discriminator field name
	 * @throws DesignSdkException
	 */
	public void setDiscriminatorField(String discriminatorField) throws DesignSdkException;
	
	/**
	 * Retrieve the  discriminator record name.
	 * 
	 * @return the discriminator record name
	 * @throws DesignSdkException
	 */
	public String getDiscriminatorRecord() throws DesignSdkException;
	
	/**
	 * Set the discriminator record name.
	 * 
	 * @param discriminatorRecord the discriminator record name
	 * @throws DesignSdkException
	 */
	public void setDiscriminatorRecord(String discriminatorRecord) throws DesignSdkException;
	
}
