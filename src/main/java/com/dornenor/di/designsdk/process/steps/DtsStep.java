package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

/**
 * Represents a DTS step in the integration server.
 */
public class DtsStep extends StepInstance {

	DtsStep(int ref, String name) {
		super(ref, Step.StepType.DTS, name);
    }

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		// Base properties are copied first. The target must be a DtsStep, or the cast throws
		// ClassCastException.
		super.duplicateInto(step, process);
		
        //Set all the properties for this step
		DtsStep dstep = (DtsStep) step;
		// Package identity is copied first, then the connection details. Each value is a separate
		// native write to the target.
		dstep.setPackageId(getPackageId());
		dstep.setPackageType(getPackageType());
		dstep.setPackageName(getPackageName());
		dstep.setPackageVersion(getPackageVersion());
		// The package password and the server password are separate values, and both are copied.
		dstep.setPackagePassword(getPackagePassword());
		dstep.setServer(getServer());
		dstep.setDatabase(getDatabase());
		dstep.setFile(getFile());
		dstep.setUser(getUser());
		// setPassword writes the server password, not the package password.
		dstep.setPassword(getPassword());
	}

	/**
	 * Get the package name for the step.
	 *
	 * @return The package name for the step
	 */
	public String getPackageName() {
		// Every getter here reads the server on each call, and every setter writes straight
		// through. Nothing is stored in this object.
		return nGetPackageName(this.ref, this.name);
    }
    /**
	 * Set the package name for the step.
	 *
	 * @param packageName The package name for the step
	 */
    public void setPackageName(String packageName) {
    	nSetPackageName(this.ref, this.name, packageName);
    }
    /**
	 * Get the package type for the step.
	 *
	 * @return The package type for the step
	 */
	public String getPackageType() {
		return nGetPackageType(this.ref, this.name);
	}
	/**
	 * Set the package type for the step.
	 *
	 * @param packageType The package type for the step
	 */
	public void setPackageType(String packageType) {
		nSetPackageType(this.ref, this.name, packageType);
    }
	/**
	 * Get the server name for the step.
	 *
	 * @return The server name for the step
	 */
	public String getServer() {
		return nGetServer(this.ref, this.name);
    }
    /**
	 * Set the server name for the step.
	 *
	 * @param server The server name for the step
	 */
    public void setServer(String server) {
		nSetServer(this.ref, this.name, server);
    }
    /**
	 * Get the database for the step.
	 *
	 * @return The database for the step
	 */
    public String getDatabase() {
		return nGetDatabase(this.ref, this.name);
    }
    /**
	 * Set the database for the step.
	 *
	 * @param database The database for the step
	 */
    public void setDatabase(String database) {
		nSetDatabase(this.ref, this.name, database);
    }
    /**
	 * Get the file for the step.
	 *
	 * @return The file for the step
	 */
    public String getFile() {
		return nGetFile(this.ref, this.name);
    }
    /**
	 * Set the file for the step.
	 *
	 * @param file The file for the step
	 */
    public void setFile(String file) {
		nSetFile(this.ref, this.name, file);
    }
    /**
	 * Get the user for the step.
	 *
	 * @return The user for the step
	 */
    public String getUser() {
		return nGetUser(this.ref, this.name);
    }
    /**
	 * Set the user for the step.
	 *
	 * @param user The user for the step
	 */
    public void setUser(String user) {
		nSetUser(this.ref, this.name, user);
    }
    /**
	 * Get the server password for the step.
	 *
	 * @return The server password for the step
	 */
    public String getPassword() {
		// Despite the plain name, this reads the server password. Use getPackagePassword for the
		// package password.
		return nGetServerPassword(this.ref, this.name);
    }
    /**
	 * Set the server password for the step.
	 *
	 * @param password The server password for the step
	 */
    public void setPassword(String password) {
		// Despite the plain name, this sets the server password. setPackagePassword sets the
		// package password.
		nSetServerPassword(this.ref, this.name, password);
    }
    /**
	 * Get the package id for the step.
	 *
	 * @return The package id for the step
	 */
    public String getPackageId() {
		// The package id is a string and is passed through without any check on this side.
		return nGetPackageId(this.ref, this.name);
    }
    /**
	 * Set the package id for the step.
	 *
	 * @param packageId The package id for the step
	 */
    public void setPackageId(String packageId) {
		nSetPackageId(this.ref, this.name, packageId);
    }
    /**
	 * Get the package version for the step.
	 *
	 * @return The package version for the step
	 */
    public String getPackageVersion() {
		return nGetPackageVersion(this.ref, this.name);
    }
    /**
	 * Set the package version for the step.
	 *
	 * @param packageVersion The package version for the step
	 */
    public void setPackageVersion(String packageVersion) {
		nSetPackageVersion(this.ref, this.name, packageVersion);
    }
    /**
	 * Get the package password for the step.
	 *
	 * @return The package password for the step
	 */
    public String getPackagePassword() {
		return nGetPackagePassword(this.ref, this.name);
    }
    /**
	 * Set the package password for the step.
	 *
	 * @param packagePassword The package password for the step
	 */
    public void setPackagePassword(String packagePassword) {
		nSetPackagePassword(this.ref, this.name, packagePassword);
    }
    
	/**
	 * Every native call identifies the step only by ref and step name.
	 */
	private static native String nGetPackageName(int ref, String name);

	private static native void nSetPackageName(int ref, String name, String packageName);

	private static native String nGetPackageType(int ref, String name);

	private static native void nSetPackageType(int ref, String name, String packageType);

	private static native String nGetServer(int ref, String name);

	private static native void nSetServer(int ref, String name, String server);

	private static native String nGetDatabase(int ref, String name);

	private static native void nSetDatabase(int ref, String name, String database);

	private static native String nGetFile(int ref, String name);

	private static native void nSetFile(int ref, String name, String File);

	private static native String nGetUser(int ref, String name);

	private static native void nSetUser(int ref, String name, String User);

	private static native String nGetServerPassword(int ref, String name);

	private static native void nSetServerPassword(int ref, String name, String password);

	private static native String nGetPackagePassword(int ref, String name);

	private static native void nSetPackagePassword(int ref, String name, String packagePassword);

	private static native String nGetPackageId(int ref, String name);

	private static native void nSetPackageId(int ref, String name, String packageId);

	private static native String nGetPackageVersion(int ref, String name);

	private static native void nSetPackageVersion(int ref, String name, String packageVersion);
}
