package com.dornenor.di.designsdk;

import java.util.List;

/**
 * Base class for different kinds of option
 */
public abstract class OptionInfo {
	
	/**
	 * The different types of option 
	 */
	public enum OptionType {
		
		/**
		 * ENUM options take their choices from allowableValues; no other type here reads that
		 * list.
		 */
		BOOLEAN, ENUM, NUMBER, TEXT, FILE, REPFILE, DIR, CUSTOM, PASSWORD, URI, FILEDIR
	}
	
	/**
	 * The possible values for an enum type option
	 */
	public static class AllowableValue {
		protected String name;
		protected String value;
		protected String description;
		
		public AllowableValue(String name, String value, String description) {
			this.name = name;
			this.value = value;
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getDescription() {
			return description;
		}
	}
	
	protected String			name			;
	protected String			alias			;
	protected String			description		;
	protected String			defaultValue	;
	protected OptionType		type			;
	/**
	 * Unless a subclass sets them otherwise, an option starts visible, saveable, editable and
	 * unencrypted.
	 */
	protected boolean			visible			= true;
	protected boolean			saveable		= true;
	protected boolean			encrypted		= false;
	/**
	 * Limits are held as text whatever the option type, so comparing them against a value is left
	 * to the caller.
	 */
	protected String			minValue		;
	protected String			maxValue		;
	/**
	 * By default an option is applied before connecting only; the three timing flags are separate
	 * booleans, so more than one may be true.
	 */
	protected boolean			beforeConnect	= true;
	protected boolean			afterConnect	= false;
	protected boolean			afterMap		= false;
	protected boolean			editable		= true;
	protected List<AllowableValue> allowableValues	;				// for OptionType.ENUM

	/**
	 * Gets the name of the option, used as key
	 * 
	 * @return name which is the key of the option
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the alias of the option
	 * 
	 * @return alias the alias of the option
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * Gets the description
	 * 
	 * @return the description of the option
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Gets the default value of an option
	 * 
	 * @return the default value of the option
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Gets the type of the option
	 * 
	 * @return the type of the option
	 */
	public OptionType getType() {
		return type;
	}

	/**
	 * @return if the option is visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return if the option is saveable or not
	 */
	public boolean isSaveable() {
		return saveable;
	}

	/**
	 * @return if the option is encrypted
	 */
	public boolean isEncrypted() {
		return encrypted;
	}

	/**
	 * Can be null if none
	 * 
	 * @return the min value limit for the option
	 */
	public String getMinValue() {
		return minValue;
	}

	/**
	 * Can be null if none
	 * 
	 * @return the max value limit for the option
	 */
	public String getMaxValue() {
		return maxValue;
	}

	/**
	 * @return true if the option needs to be set before connecting
	 */
	public boolean isBeforeConnect() {
		return beforeConnect;
	}

	/**
	 * @return true if the option needs to be set after connecting
	 */
	public boolean isAfterConnect() {
		return afterConnect;
	}

	/**
	 * @return true if the option needs to be set after mapping
	 */
	public boolean isAfterMap() {
		return afterMap;
	}

	/**
	 * @return true if the option is editable
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Can be null if none
	 * 
	 * @return the possible values for an enum type option
	 */
	public List<AllowableValue> getAllowableValues() {
		// Returns the stored list itself, so changes made through it show up in this option.
		return allowableValues;
	}

}
