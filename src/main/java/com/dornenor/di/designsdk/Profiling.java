/*
 * Declares a profiling on/off switch, an output file, and a filter mask built from the PFLT bit
 * flags.
 */
package com.dornenor.di.designsdk;

public interface Profiling {

	/**
	 * Each flag takes its own bit, so flags combine with bitwise OR: PFLT_LINES | PFLT_EVENT gives
	 * 0x201.
	 */
	public static final int PFLT_LINES =		0x00000001;
	public static final int PFLT_USERFUNCTION =	0x00000002;
	public static final int PFLT_EXTFUNCTION =	0x00000004;
	public static final int PFLT_FUNCTION =		0x00000008;
	public static final int PFLT_PROPREF =		0x00000010;
	public static final int PFLT_PROPSET =		0x00000020;
	public static final int PFLT_JAVACALL =		0x00000040;
	public static final int PFLT_JAVAINIT =		0x00000080;
	public static final int PFLT_OLEPROP =		0x00000100;
	public static final int PFLT_EVENT =		0x00000200;
	public static final int PFLT_EVENTACTION =	0x00000400;
	/**
	 * All 32 bits set, so it covers every flag above; as an int it equals -1.
	 */
	public static final int PFLT_ALL =			0xFFFFFFFF;

	boolean isProfiling();

	void setProfiling(boolean profiling);

	int getProfileFilterMask();

	void setProfileFilterMask(int profileFilterMask);

	String getProfileOutputFile();

	void setProfileOutputFile(String profileOutputFile);

}
