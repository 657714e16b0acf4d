/*
 * Binds a SchemaRef to a schema held by the engine. Every getter, setter, load and save is a
 * single static native call keyed by ref and controlNumber. The object keeps no copy of the name
 * or version data, so each read goes to the engine.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

public class SchemaRefImpl
implements SchemaRef
{
    /**
     * Engine reference and control number that select the schema; they are set once in the
     * constructor and never changed.
     */
    private int     ref;
    private int     controlNumber;


    /**
     * Public, so any caller holding an engine reference and control number can build one; nothing
     * is checked until the first native call.
     */
    public SchemaRefImpl(int ref, int controlNumber)
    {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SchemaRef#getName()
     */
    @Override
    public String getName()
    {
        return nGetName(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SchemaRef#setName(java.lang.String)
     */
    @Override
    public void setName(String name)
    {
        // The new name is written straight to the engine, with no null or uniqueness check in
        // Java.
        nSetName(ref, controlNumber, name);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#getVersion()
     */
    @Override
    public String getVersion()
    {
        // Version, author, creator, description and both dates are plain strings, passed to and
        // from the engine without parsing or validation in Java.
        return nGetVersion(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#setVersion(java.lang.String)
     */
    @Override
    public void setVersion(String version)
    {
        nSetVersion(ref, controlNumber, version);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#getAuthor()
     */
    @Override
    public String getAuthor()
    {
        return nGetAuthor(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#setAuthor(java.lang.String)
     */
    @Override
    public void setAuthor(String author)
    {
        nSetAuthor(ref, controlNumber, author);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#getModificationDate()
     */
    @Override
    public String getModificationDate()
    {
        // Maps to the engine's DateModified accessor; the string comes back unparsed.
        return nGetDateModified(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#setModificationDate(java.lang.String)
     */
    @Override
    public void setModificationDate(String date)
    {
        nSetDateModified(ref, controlNumber, date);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#getDescription()
     */
    @Override
    public String getDescription()
    {
        return nGetDescription(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#setDescription(java.lang.String)
     */
    @Override
    public void setDescription(String description)
    {
        nSetDescription(ref, controlNumber, description);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#getCreator()
     */
    @Override
    public String getCreator()
    {
        return nGetCreator(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#setCreator(java.lang.String)
     */
    @Override
    public void setCreator(String creator)
    {
        nSetCreator(ref, controlNumber, creator);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#getCreationDate()
     */
    @Override
    public String getCreationDate()
    {
        // The creation date goes through the DateCreated calls, the counterpart of the
        // modification-date pair.
        return nGetDateCreated(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.VersionInfo#setCreationDate(java.lang.String)
     */
    @Override
    public void setCreationDate(String date)
    {
        nSetDateCreated(ref, controlNumber, date);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SchemaRef#load(java.lang.String, java.lang.String)
     */
    @Override
    public void load(String filename, String zipkey)
    throws DesignSdkException
    {
        // Both arguments go to the engine unchanged; failures surface as the DesignSdkException
        // the native method declares.
        nLoad(ref, controlNumber, filename, zipkey);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SchemaRef#save(java.lang.String)
     */
    @Override
    public void save(String filename)
    throws DesignSdkException
    {
        // Writes to the named file through the engine; as with load, errors come back as
        // DesignSdkException.
        nSave(ref, controlNumber, filename);
    }


    /**
     * Each native takes the engine reference and control number first; only nSave and nLoad
     * declare DesignSdkException.
     */
    private static native String nGetName(int ref, int controlNumber);
    private static native void nSetName(int ref, int controlNumber, String name);
    private static native String nGetDescription(int ref, int controlNumber);
    private static native void nSetDescription(int ref, int controlNumber, String description);
    private static native String nGetAuthor(int ref, int controlNumber);
    private static native void nSetAuthor(int ref, int controlNumber, String author);
    private static native String nGetCreator(int ref, int controlNumber);
    private static native void nSetCreator(int ref, int controlNumber, String creator);
    private static native String nGetVersion(int ref, int controlNumber);
    private static native void nSetVersion(int ref, int controlNumber, String version);
    private static native String nGetDateModified(int ref, int controlNumber);
    private static native void nSetDateModified(int ref, int controlNumber, String date);
    private static native String nGetDateCreated(int ref, int controlNumber);
    private static native void nSetDateCreated(int ref, int controlNumber, String date);
    private static native void nSave(int ref, int controlNumber, String filename)
                                                            throws DesignSdkException;
    private static native void nLoad(int ref, int controlNumber, String filename, String zipkey)
                                                            throws DesignSdkException;
}
