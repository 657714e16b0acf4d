package com.dornenor.di.designsdk;

/**
 * This interface represents the full configuration of DesignSdk logging.
 */
public interface Logging {
	
	/**
	 * Each level is a single bit, so levels combine with bitwise OR into the mask for setLogMask:
	 * LOG_WARN | LOG_ERROR is 0x0006. Levels are not ranked; enabling LOG_ERROR does not enable
	 * LOG_WARN.
	 */
	final public int LOG_INFO = 0x0001;
	final public int LOG_WARN = 0x0002;
	final public int LOG_ERROR = 0x0004;
	final public int LOG_SEVERE = 0x0008;
	final public int LOG_DEBUG = 0x0010;
	/**
	 * LOG_INTERNAL skips the bits 0x0020 to 0x0100, which carry no level here.
	 */
	final public int LOG_INTERNAL = 0x0200;

	/** Returns whether the log file will be cleared before writing a new set of entries */
	public boolean isClearLog();
	/** Defines whether the log file will be cleared before writing a new set of entries */
	public void setClearLog(boolean clearLog);
	/** 
	 * True if each log entry should be automatically flushed immediately to the log file.
	 * This will increase logging overhead, but can be valuable if the application crashes/hangs.
	 */
	public boolean isFlushLog();
	/** 
	 * Defines whether each log entry should be automatically flushed immediately to the log file.
	 * This will increase logging overhead, but can be valuable if the application crashes/hangs.
	 */
	public void setFlushLog(boolean flushLog);
	/** Returns the name of the log file that will be maintained */
	public String getLogFile();
	/** Defines the name of the log file that will be maintained */
	public void setLogFile(String logFile);
	/**
	 * Bitmask of enabled logging levels.
	 */
	public int getLogMask();
	/**
	 * Defines a bitmask of enabled logging levels.
	 */
	public void setLogMask(int logMask);
}
