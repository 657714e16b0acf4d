/*
 * Exposes the log settings of a native instance: each getter and setter forwards straight to a
 * static native method with the stored reference, so no value is cached in Java.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.Logging;

/**
 * Implementation of {@link Logging}, backed by a native instance.
 *
 */
public class ProcessLogging implements Logging {
	
	/**
	 * Native reference fixed at construction; every call acts on that instance.
	 */
	private int ref;
	
	/**
	 * Constructor
	 * 
	 * @param ref the native reference
	 */
	public ProcessLogging(final int ref) {
		this.ref = ref;
	}
	
        @Override
	public boolean isClearLog() {
		return nIsClearLog(ref);
	}

        @Override
	public void setClearLog(final boolean clear) {
		nSetClearLog(ref, clear);
	}

        @Override
	public boolean isFlushLog() {
		return nIsFlushLog(ref);
	}

        @Override
	public void setFlushLog(final boolean flush) {
		nSetFlushLog(ref, flush);
	}

        @Override
	public String getLogFile() {
		return nGetLogFile(ref);
	}

        @Override
	public void setLogFile(final String logFile) {
		nSetLogFile(ref, logFile);
	}

        @Override
	public int getLogMask() {
		return nGetLogMask(ref);
	}

        @Override
	public void setLogMask(final int mask) {
		// The mask is passed through unchanged; its bits are interpreted on the native side.
		nSetLogMask(ref, mask);
	}

	// Native Methods ----------------------------------------------------------
	
	private native static boolean nIsClearLog(int ref);
	private native static void nSetClearLog(int ref, boolean clear);
	
	private native static boolean nIsFlushLog(int ref);
	private native static void nSetFlushLog(int ref, boolean flush);
	
	private native static String nGetLogFile(int ref);
	private native static void nSetLogFile(int ref, String logFile);
	
	private native static int nGetLogMask(int ref);
	private native static void nSetLogMask(int ref, int mask);

}
