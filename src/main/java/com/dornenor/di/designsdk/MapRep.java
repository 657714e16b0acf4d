package com.dornenor.di.designsdk;

import com.dornenor.di.designsdk.map.Constants;
import com.dornenor.di.designsdk.map.ConversionEventListener;
import com.dornenor.di.designsdk.map.EventList;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.MapOptions;
import com.dornenor.di.designsdk.map.SourceRep;
import com.dornenor.di.designsdk.map.TargetRep;
import com.dornenor.di.designsdk.map.UserVariables;
import com.dornenor.di.designsdk.map.ValidationType;
import com.dornenor.di.designsdk.map.WarnOnType;

import java.util.List;

/**
 * Provides access to the conversion programs.
 */
public interface MapRep extends Engine, MacroConfigurationAccess, SystemContextAccess {
	/** Returns the version number of the loaded transformation */
	public ArtifactVersion getVersion();

	/** Creates a duplicate of this MapRep.
	 * <p>
	 * This duplicate can be used from a separate thread, for example.
	 * Only one thread can use a MapRep instance at a time (for automatic store access).
	 */
	public MapRep duplicate() throws DesignSdkException;
	/** Loads a transformation based on the map name, using the current working
	 * directory for relative paths */
	public boolean load(String mapName) throws DesignSdkException;
	/** Loads a transformation based on the map and transformation names */
	public boolean load(String mapName, String xmlFilePath) throws DesignSdkException;
	/** Returns an error message if the load operation failed, for verification purposes */
	public String getLoadError();
	/** Save the modified transformation to the map and xml files defined when loaded */
	public void save() throws DesignSdkException;
	/** Save the specified values for the map and transformation to the 
	 * map and files defined when loaded. This values are used for future calls to save() */
	public void saveAs(String mapName, String xmlFilePath) throws DesignSdkException;
	/** Save the modified transformation to RTC file defined when loaded */
	public void saveRTC(String mapName, String xmlFilePath) throws DesignSdkException;
	/** Save the specified values for the map to the 
	 * directory of the map name defined when loaded . This value is used for future calls to save() */
	public void saveMap(String simpleMapName) throws DesignSdkException;
	/** Returns the XML Transformation File Name for this map object */
	public String getTransformationFileName();
	/** Returns the MAP file name for this map object */
	public String getMapFileName();
	/** Execute the currently loaded transformation */
	public void execute(ConversionEventListener listener) throws DesignSdkException;
	/** Execute the currently loaded transformation */
	public void execute(ConversionEventListener listener, boolean useHighCPU) throws DesignSdkException;
	/** Initiate any default event handlers from the XML document */
	public boolean addDefaultEventHandlers() throws DesignSdkException;
	/** Abort an execution that is currently in progress */
	public void abortExecution();
	/** Validates the transformation to ensure that the XML is valid */
	public boolean validate(ValidationType validateType, ConversionEventListener listener) throws DesignSdkException;
	/** Close all resources opened by this map */
	public void close();
	/** Returns an ordered list of all source names */
	public List<String> getSourceNames();
	/** Returns an ordered list of all target names */
	public List<String> getTargetNames();
	/** Returns an ordered list of all lookup names */
	public List<String> getLookupNames();
	/** Returns an ordered list of all temporary target names */
	public List<String> getTempTargetNames();
	
	/** Returns the total number of intermediate targets contained in the transformation */
	public int getIntermediateTargetCount();
	/** 
	 * Returns the IntermediateTarget for the specified 0-based index.
	 */
	public IntermediateTarget getIntermediateTarget(int index);
	/**
	 * Returns the IntermediateTarget with the specified name, or null if the name is not recognized.
	 */
	public IntermediateTarget getIntermediateTarget(String name);
	/**
	 * Modifies the ordering of the intermediate target list by moving one target to another position.
	 * exeuction order is also controlled by the intermediate target, so modifes this value.
	 *  <p>
	 *  This method has no effect if any indexes are invalid, or fromIndex and toIndex are equal.
	 */
	public void moveIntermediateTarget(int fromIndex, int toIndex);
	/**
	 * Adds a new intermediate target to the transformation.
	 * @param type the type of target (IntermediateTarget.BTRIEVE or .SQL).
	 * @param name must be uniquely named.
	 */
	public IntermediateTarget addIntermediateTarget(IntermediateTarget.IntermediateType type, String name) throws DesignSdkException;
	/**
	 * Removes an intermediate target from the transformation.
	 */
	public void removeIntermediateTarget(IntermediateTarget target) throws DesignSdkException;
	/**
	 * Adds a new source with the specified name (must be unique within the transformation).
	 * Does not create any standard spokes - the source will have no records or fields.
	 */
	public SourceRep addSource(String name) throws DesignSdkException;
	/**
	 * Removes a source.  
	 * This source must be unused - for example, do not use a combine source.
	 */
	public void removeSource(SourceRep source) throws DesignSdkException;
	/**
	 * Adds a new target with the specified name (must be unique within the transformation).
	 * Does not create any standard spokes - the target will have no records or fields.
	 */
	public TargetRep addTarget(String name) throws DesignSdkException;
	/**
	 * Removes a target.  
	 * This target must be unused - for example, do not use a split target.
	 */
	public void removeTarget(TargetRep target) throws DesignSdkException;
	/** 
	 * Returns the definition for a specific source (preferred), as defined by the name.
	 * Returns null if no source is found.
	 */
	public SourceRep getSource(String sourceName);
	/** 
	 * Returns the definition for a specific target (preferred), as defined by the name.
	 * Returns null if no target is found.
	 */
	public TargetRep getTarget(String targetName);
	/**
	 * Returns the set of map options for this map, which can be modified.
	 */
	public MapOptions getOptions();
	/**
	 * Returns a list of the Java code module names, which are used within expressions.
	 * These code modules are loaded based on the configured "lib" folder.
	 * @see Context
	 */
	public List<String> getExpressionModules();
	/**
	 * Updates the list of Java code module names to use within expressions.
	 */
	public void setExpressionModules(List<String> moduleNames);
	/** Returns the default handling method for data truncation errors (WarnOnType.WARN or .ERROR) */
	public WarnOnType getTruncationHandling() throws DesignSdkException;
	/** Defines the default handling method for data truncation errors (WarnOnType.WARN or .ERROR) */
	public void setTruncationHandling(WarnOnType warnOnType) throws DesignSdkException;
	/** Returns the default handling method for overflow errors (WarnOnType.WARN or .ERROR) */
	public WarnOnType getOverflowHandling() throws DesignSdkException;
	/** Defines the default handling method for overflow errors (WarnOnType.WARN or .ERROR) */
	public void setOverflowHandling(WarnOnType warnOnType) throws DesignSdkException;
	/** Returns the default handling method for null data errors (such as empty key fields) (WarnOnType.WARN or .ERROR) */
	public WarnOnType getNullHandling() throws DesignSdkException;
	/** Defines the default handling method for null data errors (such as empty key fields) (WarnOnType.WARN or .ERROR) */
	public void setNullHandling(WarnOnType warnOnType) throws DesignSdkException;
	/** Returns the default handling method for source duplicate key errors (WarnOnType.WARN or .ERROR) */
	public WarnOnType getKeyMismatchHandling() throws DesignSdkException;
	/** Defines the default handling method for source duplicate key errors (WarnOnType.WARN or .ERROR) */
	public void setKeyMismatchHandling(WarnOnType warnOnType) throws DesignSdkException;
	/** Returns the set of global variables available for the map.
	 * Supports the addition/updating/deletion of global variables */
	public UserVariables getGlobalVariables() throws DesignSdkException;
	/** Returns a list of the events that are registered for this map
	 * Supports the addition/updating/deletion of events
	 * If there is no events, one can be added.
	 */
	public EventList getEvents() throws DesignSdkException;
	/** Returns the constants available to use at runtime
	 * Supports the addition/updating/deletion of constants
	 */
	public Constants getConstants();
	/** Force the map to be prepared - in some cases, the system tries to delay this prepare process */
	public void setForceMapPrepare(boolean forceMapPrepare);
	
	/**
	 * Creates a complete copy of this MapRep (a two-way copy). This is slower than duplicate(),
	 * but creates a separate set of user interface elements that are compatible with a specific
	 * UI toolkit like JavaFX. 
	 * <p>
	 * Changes to this new copy will not affect this original MapRep instance, 
	 * and changes to this original MapRep instance will not affect the copy.
	 */
	public MapRep createCopy() throws DesignSdkException;

	/** Gets the SystemContext that supports access to macros and data stores */
	public SystemContext getSystemContext();
	
	/** Defines a SystemContext that will provide access to macros and data stores */
	public void setSystemContext(SystemContext systemContext);
}
