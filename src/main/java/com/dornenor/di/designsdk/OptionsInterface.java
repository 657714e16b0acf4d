package com.dornenor.di.designsdk;

import java.util.List;

/**
 * Options are addressed by the key that OptionInfo.getName returns.
 */
public interface OptionsInterface {

	/**
	 * Gets the flat list of all available options, irrespective of their OptionType parameter group
	 *
	 * @return List of available Options
	 * @throws DesignSdkException
	 */
	List<OptionInfo> getOptions() throws DesignSdkException;

	/**
	 * Gets the specified Option
	 *
	 * @param key Name of the option required
	 * @return the option
	 * @throws DesignSdkException
	 */
	String getOption(String key) throws DesignSdkException;

	/**
	 * Sets the value of a specified Option
	 *
	 * @param key Name of the option
	 * @param value The value to set
	 * @throws DesignSdkException
	 */
	void setOption(String key, String value) throws DesignSdkException;

	/**
	 * Gets the value of a specified Option
	 *
	 * @param key Name of the option
	 * @param defaultValue The value to return when there are no Option or it is not set
	 * @return value of the option if set. Otherwise returns default provided.
	 * @throws DesignSdkException
	 */
	@Deprecated
	String getOptionValue(String key, String defaultValue) throws DesignSdkException;

	/**
	 * Gets the value of a specified Option
	 *
	 * @param key Name of the option
	 * @return current value of the option
	 * @throws DesignSdkException
	 */
	String getOptionValue(String key) throws DesignSdkException;


	/**
	 * Deletes a specified Option
	 *
	 * @param key Name of the option
	 * @throws DesignSdkException
	 */
	default boolean deleteOption(String key) throws DesignSdkException{
		// The default deletes nothing and reports false; implementations that can delete must
		// override it.
		return false;
	};


	/**
	 * Gets the list of all options set in a job, irrespective of their OptionType parameter group
	 *
	 * @return List of set Options
	 * @throws DesignSdkException
	 */
	default List<String> getSetOptions() throws DesignSdkException{
		// The default returns null rather than an empty list, so callers must check for null.
		return null;
	};

}
