/*
 * Declares a named schema reference that carries VersionInfo metadata and can be loaded from, or
 * saved to, a file.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.VersionInfo;

public interface SchemaRef
extends VersionInfo
{
    public String   getName();
    public void     setName(String name);


    public void     load(String filename, String zipkey)
                    throws DesignSdkException;

    public void     save(String filename)
                    throws DesignSdkException;
}
