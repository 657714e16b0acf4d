package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Represents an Application step in the integration server.
 */
public class ApplicationStep extends StepInstance {

	ApplicationStep(int ref, String name) {
		super(ref, Step.StepType.Application, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
        // The base properties are copied first. The cast then requires the target to be an
        // ApplicationStep, otherwise a ClassCastException is thrown.
        super.duplicateInto(step, process);
        //Set application specific properties
        ApplicationStep apstep = (ApplicationStep) step;
        // Each property is read from this step and written to the target through separate native
        // calls, one per property.
        apstep.setCommandLine(getCommandLine());
        apstep.setWorkingDirectory(getWorkingDirectory());
        apstep.setWindowState(getWindowState());
	}

	/**
	 * Get the command line string for the step
	 *
	 * @return The command line
	 */
    public String getCommandLine() {
        // Nothing is cached in this object; every accessor reads or writes the server value
        // identified by ref and name.
        return nGetCommandLine(ref, name);
    }
    /**
     * Set the command line string for the step
     *
     * @param commandLine The command line
     */
    public void setCommandLine(String commandLine) {
        nSetCommandLine(ref, name, commandLine);
    }
    /**
     * Get the working directory for the step
     *
     * @return Working directory
     */
    public String getWorkingDirectory() {
        return nGetWorkingDirectory(ref, name);
    }
    /**
     * Set the working directory for the step
     *
     * @param directory The working directory
     */
    public void setWorkingDirectory(String directory) {
        nSetWorkingDirectory(ref, name, directory);
    }

    /**
     * Get the window state for the step.
     *
     * @return The window state
     */
    public int getWindowState() {
        return nGetWindowState(ref, name);
    }
    /**
     * Set the window state for the step.
     *
     * @param state The window state
     */
    public void setWindowState(int state) {
    	// The state is passed through as given, with no range check on this side.
    	nSetWindowState(ref, name, state);
    }

	private static native String nGetCommandLine(int ref, String name);
	private static native void nSetCommandLine(int ref, String name, String commandLine);
	private static native String nGetWorkingDirectory(int ref, String name);
	private static native void nSetWorkingDirectory(int ref, String name, String workingDirectory);
	private static native int nGetWindowState(int ref, String name);
	private static native void nSetWindowState(int ref, String name, int windowState);
}
