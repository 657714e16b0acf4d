package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.Profiling;
import com.dornenor.di.designsdk.VersionInfo;

/**
 * Options view over a native map ref. Each getter returns a fresh wrapper, so changes go straight
 * to the native map.
 */
public class MapOptions {
	/** The internal reference to the native version of this class. */
	private int ref;

	MapOptions(int ref) {
		this.ref = ref;
	}

	// help function for the map duplicator:
	void duplicateInto(MapOptions options) {
		// first copy all logging information
		Logging logging = options.getLogSettings();
		// Copies from this map into the argument. The max error count and log field count are not
		// copied.
		Logging mylog = getLogSettings();
		logging.setLogFile(mylog.getLogFile());
		logging.setLogMask(mylog.getLogMask());
		logging.setClearLog(mylog.isClearLog());
		logging.setFlushLog(mylog.isFlushLog());
		// copy profiling options
		Profiling profiling = options.getProfileSettings();
		Profiling myprof = getProfileSettings();
		// Profiling is switched on before its output file and mask are set.
		profiling.setProfiling(myprof.isProfiling());
		profiling.setProfileOutputFile(myprof.getProfileOutputFile());
		profiling.setProfileFilterMask(myprof.getProfileFilterMask());
		// copy version info
		VersionInfo version = options.getVersionInfo();
		VersionInfo myver = getVersionInfo();
		// Dates are copied as they are, so the duplicate keeps the source's creation and
		// modification dates.
		version.setAuthor(myver.getAuthor());
		version.setCreationDate(myver.getCreationDate());
		version.setCreator(myver.getCreator());
		version.setDescription(myver.getDescription());
		version.setModificationDate(myver.getModificationDate());
		version.setVersion(myver.getVersion());
	}

	/**
	 * Retrieve the logging settings with regard to the map operations.
	 * 
	 * @return logging which can be used to change the settings
	 */
	public Logging getLogSettings() {
		return new MapLogging(ref);
	}

	/**
	 * Retrieve version information.
	 * 
	 * @return object to display and set version information
	 */
	public VersionInfo getVersionInfo() {
		return new MapVersionInfo(ref);
	}

	/**
	 * get the profiling settings
	 * 
	 * @return profiling settings
	 */
	public Profiling getProfileSettings() {
		return new MapProfiling(ref);
	}

	/**
	 * Retrieve the maximum error count of the map.
	 * 
	 * @return maximum error count
	 */
	public int getMaxErrorCount() {
		return nGetMaxErrorCount(ref);
	}

	/**
	 * Set the maximum error count of the map. See also the getMaxErrorCount() operation.
	 * 
	 * @param maxerr maximum error count
	 */
	public void setMaxErrorCount(int maxerr) {
		nSetMaxErrorCount(ref, maxerr);
	}

	private static native int nGetMaxErrorCount(int mapref);

	private static native void nSetMaxErrorCount(int mapref, int maxerr);
}
