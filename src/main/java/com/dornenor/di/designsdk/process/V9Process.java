/*
 * Saves and locates a version 9 process and its runtime configuration (RTC). save accepts either
 * an .ip.xml or an .ip.rtc path and maps an RTC path to its process path. It then saves the
 * process through the superclass and native calls, and writes the RTC as formatted JSON beside the
 * process file. findRTC first tries the RTC named after the loaded process, then scans that
 * directory for one whose entry point names the process. Both record the RTC path in the inherited
 * loadedRtcFile, which saveRTC writes to.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineUtils;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.Profiling;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.pervasive.di.artifacts.runtimeconfig.JsonRuntimeConfig;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class V9Process extends ProcessInstance {
	/**
	 * isRTC and isProcess compare against a lower-cased name, so these suffixes must stay lower
	 * case.
	 */
	static final String RTC_V9FILENAME_EXTENSION = ".ip.rtc";
	static final String PROCESS_FILENAME_EXTENSION = ".ip.xml";

	public V9Process(LicenseChecker licenseChecker) throws DesignSdkException {
		super(ArtifactVersion.V9, licenseChecker);
	}

	/**
	 * Example: given a.ip.rtc whose entry point b.ip.xml does not exist, the process goes into
	 * a.ip.rtc's directory under getProcessName's result plus .ip.xml, and the RTC is rewritten
	 * next to it.
	 */
	@Override
	public void save(String file) throws DesignSdkException {
		if (isRTC(file)) {
			RuntimeConfig runtimeConfig = macroConfig.getRtc();
			file = processNameToProcessPath(runtimeConfig.getEntryPoint(), file);
		}
		super.save(file);
		// The layout is handed to the native process before nSaveProcess writes the file.
		nSetPresentationInfo(ref, processPresentation.marshall());
		nSaveProcess(ref, file);
		saveRTC(file);
	}

	/**
	 * Case is ignored, so A.IP.RTC matches; null never does.
	 */
	@Override
	protected boolean isRTC(String file) {
		return file != null && file.toLowerCase().endsWith(RTC_V9FILENAME_EXTENSION);
	}

	@Override
	protected boolean isProcess(String file) {
		return file != null && file.toLowerCase().endsWith(PROCESS_FILENAME_EXTENSION);
	}

	@Override
	protected String[] getRTCFileExtensions() {
		return new String[] { RTC_V9FILENAME_EXTENSION };
	}

	@Override
	protected String getPreferredRTCFileExtension() {
		return RTC_V9FILENAME_EXTENSION;
	}

	/**
	 * An existing processName is returned as an absolute path, as is one found in a container when
	 * native calls are on. Otherwise the process is placed in the RTC's directory, which
	 * getAbsoluteFile keeps non-null for a bare name like x.ip.rtc.
	 */
	@Override
	protected String processNameToProcessPath(String processName, String rtcFile) {
		File procFile = new File(processName);
		boolean indjar = callNativeMethods && EngineUtils.fileExistsInContainer(procFile);
		if (!procFile.exists() && !indjar) {
			File rtcDir = new File(rtcFile).getAbsoluteFile().getParentFile();
			return rtcDir.getAbsolutePath() + File.separator + getProcessName(processName) + PROCESS_FILENAME_EXTENSION;
		} else {
			return procFile.getAbsolutePath();
		}
	}

	/**
	 * Returns null, leaving loadedRtcFile unchanged, when no RTC matches or each candidate fails
	 * to load.
	 */
	@Override
	protected RuntimeConfig findRTC() throws DesignSdkException {
		RuntimeConfig runtimeConfig = null;

		File processDir = new File(loadedFile).getParentFile();
		// A loaded file named without a directory has no parent, so the working directory is used.
		if (processDir == null) {
			processDir = new File(".");
		}
		String rtcFileString = processDir.getAbsolutePath() + File.separator + getProcessName() + RTC_V9FILENAME_EXTENSION;
		File rtcFile = new File(rtcFileString);

		if (rtcFile.exists()) {
			try {
				JsonRuntimeConfig jrtc = JsonRuntimeConfig.unmarshallJson(rtcFile);
				runtimeConfig = jrtc.getRuntimeConfig();
				loadedRtcFile = rtcFileString;
			} catch (IOException ex) {
				// A parse failure here falls through to the scan, which may reach this same file
				// again.
				Logger.getLogger(V9Process.class.getName()).log(Level.SEVERE, "Error loading default runtime configuration.  Attempting to locate others", ex);
			}
		}

		if (runtimeConfig == null) {
			File[] candidateRTCs = processDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String lcName = pathname.getName().toLowerCase();
					return lcName.endsWith(RTC_V9FILENAME_EXTENSION);
				}
			});
			// listFiles returns null when the directory cannot be read (a process inside a container
			// file), which leaves the result null.
			for (File candidateRTC : candidateRTCs != null ? candidateRTCs : new File[0]) {
				try (Scanner scanner = new Scanner(candidateRTC)) {
					while (scanner.hasNextLine()) {
						String line = scanner.nextLine();
						// The match is checked line by line, and the first file in listFiles order
						// whose entryPoint equals this process name, with or without its extension, wins.
						if (namesEntryPoint(line, PROCESS_FILENAME_EXTENSION)) {
							JsonRuntimeConfig jrtc = JsonRuntimeConfig.unmarshallJson(candidateRTC);
							runtimeConfig = jrtc.getRuntimeConfig();
							loadedRtcFile = candidateRTC.getAbsolutePath();
							return runtimeConfig;
						}
					}
				} catch (IOException ex) {
					// Unreadable files and matches that fail to parse are logged and skipped, and
					// the scan goes on to the next candidate.
					Logger.getLogger(V9Process.class.getName()).log(Level.WARNING, "Couldn't load runtime configuration " + candidateRTC.getName() + ". Skipping...", ex);
				}
			}
		}
		return runtimeConfig;
	}

	/**
	 * Does nothing without an RTC. Otherwise it re-points loadedRtcFile beside the saved process,
	 * replacing any loaded path, and copies the entry point and the current log and profiling
	 * options in before writing.
	 */
	void saveRTC(String file) throws DesignSdkException {
		RuntimeConfig runtimeConfig = macroConfig.getRtc();
		if (runtimeConfig != null) {
			updateRtcFile(file);
			runtimeConfig.setEntryPoint(getProcessName(file) + PROCESS_FILENAME_EXTENSION);
			runtimeConfig.setLogfileName(getOptions().getLogSettings().getLogFile());
			runtimeConfig.setClearLog(getOptions().getLogSettings().isClearLog());
			runtimeConfig.setFlushLog(getOptions().getLogSettings().isFlushLog());
			runtimeConfig.setUseEventLog(getOptions().isLogToSyslog());
			runtimeConfig.setIsLogging(getOptions().isEnableLogging());
			Profiling profileSettings = getOptions().getProfileSettings();
			runtimeConfig.setProfiling(profileSettings.isProfiling());
			runtimeConfig.setProfileMask(profileSettings.getProfileFilterMask());
			runtimeConfig.setProfileOutputFile(profileSettings.getProfileOutputFile());
			// Store the system context's messages in the RTC
			getSystemContext().saveMessages(runtimeConfig);

			JsonRuntimeConfig jrtc = new JsonRuntimeConfig();
			jrtc.setRuntimeConfig(runtimeConfig);
			jrtc.setFormattedOutput(true);   // add newlines
			try {
				jrtc.marshallJson(new File(loadedRtcFile));
			} catch (IOException ioEx) {
				// By this point the process file itself has already been saved.
				throw new DesignSdkException(ErrorCodes.PRJ_SAVE_ERROR, "Error saving runtime configuration " + loadedRtcFile + ": " + ioEx.getMessage(), ioEx);
			}
		}
	}

	// Derives the rtc file name from the saved process file's location and name
	void updateRtcFile(String file) {
		// For a bare name such as p.ip.xml, getAbsoluteFile supplies the working directory as
		// parent.
		File processDir = new File(file).getAbsoluteFile().getParentFile();
		loadedRtcFile = processDir.getAbsolutePath() + File.separator + getProcessName(file) + RTC_V9FILENAME_EXTENSION;
	}
}
