package com.dornenor.di.designsdk;

import java.util.List;

/**
 * This interface represents the full macro configuration for macros, and explicitly defines
 * a list of macrosets that can be used. 
 * <p>
 * The list of macrosets is used when loading/saving, to provide an explicit list 
 * of configuration macros that may be loaded from config.xml (or optionally another file), and 
 * that are also written back in canonical, sorted order (including in RTC format).
 */
public interface MacroConfiguration {

	/**
	 * Gets the list of explicit macrosets that may be included in loaded/saved dataflows and transformations.
	 */
	public List<String> getMacrosets();

	/**
	 * Defines the explicit list of macrosets that may be included in loaded/saved dataflows and transformations.
	 */
	public void setMacrosets(List<String> macrosets);
	
	/**
	 * Adds a macroset to the list of available macrosets.
	 * If the macroset is already included, it will be moved to the end of the list.
	 */
	public void addMacroset(String macroset);
	
	/**
	 * Removes a macroset from the list of available macrosets.
	 */
	public void removeMacroset(String macroset);
	
	/**
	 * Removes all available macrosets.
	 */
	public void clearMacrosets();

	/**
	 * Gets the list of all macro names, sorted by name.
	 */
	public List<String> getMacroNames();

	/**
	 * Gets the value of a specific macro, or null if the macro name is not recognized.
	 */
	public String getMacroValue(String macroName);
	
	/**
	 * Explicitly adds/updates a macro definition.
	 */
	public void addMacro(String macroName, String value);

	/**
	 * Removes a macro definition.
	 */
	public void removeMacro(String macroName);

	/**
	 * Removes all explicitly defined macros.
	 */
	public void clearMacros();
	
	/** Returns the name of the file that has been most recently loaded into the MacroConfiguration. */
	public String getLoadedFile();
	
	/**
	 * Loads the macro configuration from the specified file.
	 * The file may be any file that contains a &lt;macroset&gt; element.
	 * Clears any previously loaded or manually added macro definitions.
	 */
	public void load(String fileName) throws DesignSdkException;

	/**
	 * Loads the macro configuration from the specified file, optionally merging with any
	 * previously loaded or manually added macro definitions.
	 * The file may be any file that contains a &lt;macroset&gt; element.
	 * 
	 * @param fileName the file the macro configuration is loaded from
	 * @param merge if true, the previously loaded or manually added macro definitions are maintained.
	 * @throws DesignSdkException
	 */
	public void load(String fileName, boolean merge) throws DesignSdkException;
}
