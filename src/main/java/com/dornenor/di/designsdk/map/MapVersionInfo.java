/*
 * Gives access to one version-info record in native storage, identified by a single int ref. Each
 * getter and setter passes ref straight to a matching static native call and keeps no other state,
 * so every read reflects the native value at call time. Dates are plain strings and are not parsed
 * or checked here.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.VersionInfo;

/**
 * @exclude
 * Implementation of the {@link VersionInfo} interface.
 */
public class MapVersionInfo implements VersionInfo {

	/**
	 * Handle given to the constructor and never changed, so the object stays bound to one record.
	 */
	private int ref;
	
	@Override
	public String getVersion() {
		return nGetVersion (ref);
	}

	@Override
	public void setVersion(String version) {
		nSetVersion (ref, version);
	}

	@Override
	public String getAuthor() {
		return nGetAuthor (ref);
	}

	@Override
	public void setAuthor(String author) {
		nSetAuthor (ref, author);
	}

	@Override
	public String getModificationDate() {
		return nGetModificationDate (ref);
	}

	@Override
	public void setModificationDate(String date) {
		nSetModificationDate (ref, date);
	}

	@Override
	public String getDescription() {
		return nGetDescription (ref);
	}

	@Override
	public void setDescription(String description) {
		nSetDescription (ref, description);
	}

	@Override
	public String getCreator() {
		return nGetCreator (ref);
	}

	@Override
	public void setCreator(String creator) {
		nSetCreator (ref, creator);
	}

	@Override
	public String getCreationDate() {
		return nGetCreationDate (ref);
	}

	@Override
	public void setCreationDate(String date) {
		nSetCreationDate (ref, date);
	}

	public MapVersionInfo (int ref) {
		this.ref = ref;
	}
	
    /**
     * Every native takes the ref first, and the setters hand the caller's string over unchanged.
     */
    private static native String nGetVersion (int ref);
    private static native void nSetVersion (int ref, String version);
    private static native String nGetAuthor (int ref);
    private static native void nSetAuthor (int ref, String author);
    private static native String nGetModificationDate (int ref);
    private static native void nSetModificationDate (int ref, String date);
    private static native String nGetCreator (int ref);
    private static native void nSetCreator (int ref, String creator);
    private static native String nGetCreationDate (int ref);
    private static native void nSetCreationDate (int ref, String date);
    private static native String nGetDescription (int ref);
    private static native void nSetDescription (int ref, String description);
}
