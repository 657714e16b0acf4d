/*
 * Exposes the version, author, creator, creation and modification dates and description of a
 * process definition by forwarding each getter and setter to a static native method. Each call
 * passes the stored int reference so the native side can locate the object it backs. Java keeps no
 * copy of the values, so each getter reads the current native state rather than a cache.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.VersionInfo;

/**
 * Internal use only. Version metadata for a process definition.
 */
class ProcessVersionInfo implements VersionInfo {
	/**
	 * The reference that is used by native methods to access the
	 * native object this Java object represents.
	 */
	private int ref;

	/**
	 * The reference is stored as given, with no check; every accessor below relies on it.
	 */
	ProcessVersionInfo(int ref) {
		this.ref = ref;
	}

	@Override
	public String getVersion() {
		return nGetVersion(ref);
	}

	@Override
	public void setVersion(String version) {
		nSetVersion(ref, version);	
	}

	@Override
	public String getAuthor() {
		return nGetAuthor(ref);
	}

	@Override
	public void setAuthor(String author) {
		nSetAuthor(ref, author);	
	}

	@Override
	public String getModificationDate() {
		return nGetModificationDate(ref);
	}

	@Override
	public void setModificationDate(String date) {
		// Dates travel as plain strings, and the Java side neither checks nor parses their format.
		nSetModificationDate(ref, date);	
	}

	@Override
	public String getDescription() {
		return nGetDescription(ref);
	}

	@Override
	public void setDescription(String description) {
		nSetDescription(ref, description);	
	}

	@Override
	public String getCreator() {
		return nGetCreator(ref);
	}

	@Override
	public void setCreator(String creator) {
		nSetCreator(ref, creator);	
	}

	@Override
	public String getCreationDate() {
		return nGetCreationDate(ref);
	}

	@Override
	public void setCreationDate(String date) {
		nSetCreationDate(ref, date);	
	}
	
    // Native method definitions
    
    private native static String nGetVersion(int ref);
    /**
     * These are static and take the reference explicitly, so they read no instance fields.
     */
    private native static void nSetVersion(int ref, String version);
    private native static String nGetAuthor(int ref);
    private native static void nSetAuthor(int ref, String author);
    private native static String nGetModificationDate(int ref);
    private native static void nSetModificationDate(int ref, String date);
    private native static String nGetCreator(int ref);
    private native static void nSetCreator(int ref, String creator);
    private native static String nGetCreationDate(int ref);
    private native static void nSetCreationDate(int ref, String date);
    private native static String nGetDescription(int ref);
    private native static void nSetDescription(int ref, String description);
}
