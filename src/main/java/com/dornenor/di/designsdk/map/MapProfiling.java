/*
 * Exposes the profiling settings of one native map through the Profiling interface. Each method
 * passes the stored map reference to a static native call, so nothing is cached and
 * MapOptions.duplicateInto copies values by reading one map's wrapper and writing another's.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.Profiling;

public class MapProfiling implements Profiling {

	/**
	 * Native map handle from MapOptions.getProfileSettings, which builds a new wrapper per call.
	 */
	private int ref;

	// just to be able to create one from the options:
	MapProfiling(int ref) {
		this.ref = ref;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isProfiling() {
		return nIsProfiling(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProfiling(boolean profile) {
		nSetProfiling(ref, profile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getProfileFilterMask() {
		// Reads the same native value that setProfileFilterMask writes.
		return nGetProfileMask(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProfileFilterMask(int mask) {
		nSetProfileMask(ref, mask);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getProfileOutputFile() {
		return nGetProfileOutputFile(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProfileOutputFile(String fname) {
		nSetProfileOutputFile(ref, fname);
	}

	private static native boolean nIsProfiling(int mapref);

	private static native void nSetProfiling(int mapref, boolean profile);

	private static native int nGetProfileMask(int mapref);

	private static native void nSetProfileMask(int mapref, int mask);

	private static native String nGetProfileOutputFile(int mapref);

	private static native void nSetProfileOutputFile(int mapref, String fname);
}
