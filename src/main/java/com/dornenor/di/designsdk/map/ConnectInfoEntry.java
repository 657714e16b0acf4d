package com.dornenor.di.designsdk.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Information about a parameter for a source or target connector specification.
 * 
 */
public class ConnectInfoEntry {

    /** The name for this entry. */
    EntryName   name;
    
    /** Type for rendering this entry. */
    EntryType   type;
    
    /** The priority of this entry. */
    int         priority;
    
    /** Flag to indicate that this field should be grayed out. */
    boolean     gray;
    
    /** Flag to indicate that this field must be made available. */
    boolean     required;
    
    /** The prompt for this entry. */
    String      prompt;
    
    /** The part name for this entry. */
    String      partName;
    
    /**
     * Protocol of this entry.
     */
    String proto;
    
    /** Flag to indicate that this entry is a session part. */
    boolean     sessionPart;
    
    /** List of String values for an enum type entry. */
    List<String> enumValues = new ArrayList<>();
    
    /**
     * Information about the various types of connection parameters.
     */
    public enum EntryName {
        FILE,
        TABLE,
        DATABASE,
        SERVER,
        INDEX,
        USERNAME,
        PASSWORD,
        EXTRA,
        CATALOG,
        SQLQUERY,
        SQLFILE,
        OUTPUTMODE,
        OTHER,
        SQLTYPE,
    };
    
    /**
     * UI hints for displaying connection parameters.
     */
    public enum EntryType {
        FILELIST,
        EDIT,
        LIST,
        PASSWORD,
        REPOSITORY_FILE,
        ENUM,
        BOOLEAN,
        NUMBER,
        FOLDER,
        CUSTOM,
        URI,
        SQL_SELECTOR,
    };

    /**
     * The fields are package-private and have no setters, so only code in this package fills in an
     * entry.
     */
    public EntryName getName() {
        return name;
    }

    public EntryType getType() {
        return type;
    }

    public String getPartName() {
        return partName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isGray() {
        return gray;
    }

    public boolean isRequired() {
        return required;
    }

    public String getPrompt() {
        return prompt;
    }

    /**
    * @return the proto
    */
    public String getProto() {
        return proto;
    }
    
    public boolean isSessionPart() {
        return sessionPart;
    }
    
    public List<String> getEnumValues() {
        // Returns the live list. It starts empty rather than null, even for entries not of ENUM
        // type.
        return enumValues;
    }
    
}
