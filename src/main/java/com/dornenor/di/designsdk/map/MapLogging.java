/*
 * Exposes the logging settings of one native map through the Logging interface. Each getter and
 * setter forwards the stored map reference to a static native call, so no setting is cached here
 * and changes take effect on the native map at once.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.Logging;

public class MapLogging implements Logging {

	/**
	 * Native map handle taken from MapOptions; all calls on this object read or change the
	 * settings of that map.
	 */
	private int ref;

	private static int INFINITE_ERRORS = 999999;

	/**
	 * MapOptions.getLogSettings creates a new wrapper on each call, so several wrappers may share
	 * one handle and see the same values.
	 */
	MapLogging(int ref) {
		this.ref = ref;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isClearLog() {
		return nIsClearLog(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setClearLog(boolean clear) {
		nSetClearLog(ref, clear);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isFlushLog() {
		return nIsFlushLog(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFlushLog(boolean flush) {
		nSetFlushLog(ref, flush);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLogFile() {
		return nGetLogFile(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLogFile(String fname) {
		nSetLogFile(ref, fname);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLogMask() {
		return nGetLogMask(ref);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLogMask(int mask) {
		nSetLogMask(ref, mask);
	}

	/**
	 * Retrieve the log field count.
	 */
	public int getLogFieldCount() {
		// Not part of the Logging interface, so callers must hold a MapLogging to reach it.
		return nGetLogFieldCount(ref);
	}

	/**
	 * Set the log field count.
	 */
	public void setLogFieldCount(int count) {
		nSetLogFieldCount(ref, count);
	}

	private static native boolean nIsClearLog(int mapref);

	private static native void nSetClearLog(int mapref, boolean clear);

	private static native boolean nIsFlushLog(int mapref);

	private static native void nSetFlushLog(int mapref, boolean flush);

	private static native String nGetLogFile(int mapref);

	private static native void nSetLogFile(int mapref, String fname);

	private static native int nGetLogMask(int mapref);

	private static native void nSetLogMask(int mapref, int mask);

	private static native int nGetLogFieldCount(int mapref);

	private static native void nSetLogFieldCount(int mapref, int count);
}
