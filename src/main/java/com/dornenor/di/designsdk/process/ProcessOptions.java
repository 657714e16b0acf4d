package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.Profiling;
import com.dornenor.di.designsdk.VersionInfo;

/**
 * Process Options
 */
public class ProcessOptions {
	/**
	 * Native handle; every getter and setter goes through it, so this class holds no option state
	 * of its own.
	 */
	private int ref;

	ProcessOptions(int ref) {
		this.ref = ref;
	}

	/**
	 * Get the log settings
	 * 
	 * @return Log settings
	 */
	public Logging getLogSettings() {
		// Each call builds a new wrapper over the same handle, so separate calls see and change
		// the same settings.
		return new ProcessLogging(ref);
	}

	/**
	 * Get the version info
	 * 
	 * @return Version info
	 */
	public VersionInfo getVersionInfo() {
		return new ProcessVersionInfo(ref);
	}

	/**
	 * Get the profile settings
	 * 
	 * @return Profile settings
	 */
	public Profiling getProfileSettings() {
		return new ProcessProfiling(ref);
	}

	/**
	 * Get the maximum threads for this transformation
	 * 
	 * @return Max threads
	 */
	public int getMaxThreads() {
		return nGetMaxThreads(ref);
	}

	/**
	 * Set the maximum threads for this transformation
	 * 
	 * @param count New max threads
	 */
	public void setMaxThreads(int count) {
		nSetMaxThreads(ref, count);
	}

	/**
	 * Test if this job should break on the first error
	 * 
	 * @return break on first error
	 */
	public boolean isBreakOnFirstError() {
		return nIsBreakOnFirstError(ref);
	}

	/**
	 * Set if this job should break on the first error
	 * 
	 * @param dobreak New break on first error
	 */
	public void setBreakOnFirstError(boolean dobreak) {
		nSetBreakOnFirstError(ref, dobreak);
	}

	/**
	 * Test if this job should log to syslog
	 * 
	 * @return log to syslog
	 */
	public boolean isLogToSyslog() {
		return nIsLogToSyslog(ref);
	}

	/**
	 * Set if this job should log to syslog
	 * 
	 * @param dosyslog New log to syslog
	 */
	public void setLogToSyslog(boolean dosyslog) {
		nSetLogToSyslog(ref, dosyslog);
	}

	/**
	 * Test if this job should perform any logging
	 * 
	 * @return enable logging
	 */
	public boolean isEnableLogging() {
		return nIsEnableLogging(ref);
	}

	/**
	 * Set if this job should perform any logging
	 * 
	 * @param enable New enable logging
	 */
	public void setEnableLogging(boolean enable) {
		nSetEnableLogging(ref, enable);
	}

	/**
	 * Copies this job's settings into the target field by field; a setting missing from this list
	 * is not copied, so new Logging, Profiling or VersionInfo properties must be added here too.
	 */
	void duplicateInto(ProcessOptions options) {
		// General
		options.setEnableLogging(this.isEnableLogging());
		options.setLogToSyslog(this.isLogToSyslog());
		options.setBreakOnFirstError(this.isBreakOnFirstError());
		options.setMaxThreads(this.getMaxThreads());

		// Log
		Logging logging = options.getLogSettings();
		// Log settings are read from this instance and written through the target's own wrapper.
		Logging mylog = this.getLogSettings();
		logging.setLogFile(mylog.getLogFile());
		logging.setLogMask(mylog.getLogMask());
		logging.setClearLog(mylog.isClearLog());
		logging.setFlushLog(mylog.isFlushLog());

		// Profile
		Profiling profiling = options.getProfileSettings();
		Profiling myprof = this.getProfileSettings();
		profiling.setProfiling(myprof.isProfiling());
		profiling.setProfileOutputFile(myprof.getProfileOutputFile());
		profiling.setProfileFilterMask(myprof.getProfileFilterMask());

		// Transformation Version info
		VersionInfo version = options.getVersionInfo();
		VersionInfo myver = this.getVersionInfo();
		// Version info is copied as it stands, including creation and modification dates, so the
		// target does not get fresh dates.
		version.setAuthor(myver.getAuthor());
		version.setCreationDate(myver.getCreationDate());
		version.setCreator(myver.getCreator());
		version.setDescription(myver.getDescription());
		version.setModificationDate(myver.getModificationDate());
		version.setVersion(myver.getVersion());
	}

	private native static int nGetMaxThreads(int ref);

	private native static void nSetMaxThreads(int ref, int count);

	private native static boolean nIsBreakOnFirstError(int ref);

	private native static void nSetBreakOnFirstError(int ref, boolean dobreak);

	private native static boolean nIsLogToSyslog(int ref);

	private native static void nSetLogToSyslog(int ref, boolean dosyslog);

	private native static boolean nIsEnableLogging(int ref);

	private native static void nSetEnableLogging(int ref, boolean enable);
}
