/*
 * Represents a transformation step whose map file and override flag are stored natively. Its
 * source and target SQL sessions are kept both as native names and as resolved objects in fields.
 * The same class serves as the Transformation type for V9 and as AlternateTransformation
 * otherwise, matching the lookup tables in StepInstance. initInstance resolves both session names
 * against the owning process, and setSourceSession and setTargetSession keep the native names and
 * the fields in step.
 */
package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.SqlSession;
import com.dornenor.di.designsdk.process.Step;

public class TransformationStep extends StepInstance {

	private SqlSession	sourceSession				= null;

	private SqlSession	targetSession				= null;

	/**
	 * V9 gives Transformation; any other version gives AlternateTransformation, which is where the
	 * V10 table places this class.
	 */
	TransformationStep(int ref, String name, ArtifactVersion v) {
		super(ref, v == ArtifactVersion.V9 ? Step.StepType.Transformation : Step.StepType.AlternateTransformation,
				name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		super.duplicateInto(step, process);
		TransformationStep tstep = (TransformationStep) step;
		tstep.setMapFile(getMapFile());
		tstep.setOverrideTransformationFile(isOverrideTransformationFile());
		// Sessions are looked up by name in the target process, so the copy refers to its own
		// process's session objects.
		if (sourceSession != null)
			tstep.setSourceSession(process.getSqlSession(sourceSession.getName()));
		if (targetSession != null)
			tstep.setTargetSession(process.getSqlSession(targetSession.getName()));
	}

	public String getMapFile() {
		String f = nGetMapFile(ref, name);
		// strip the "xmldb:ref:///" prefix
		if (f.startsWith("xmldb:ref:///"))
			f = f.substring(13);
		return f;
	}

	public void setMapFile(String mapFile) {
		nSetMapFile(ref, name, mapFile);
	}

	public SqlSession getSourceSession() {
		return sourceSession;
	}

	/**
	 * The native name is written before the field, so the field changes only if the native call
	 * returns normally.
	 */
	public void setSourceSession(SqlSession session) {
		nSetSourceSession(ref, name, session == null ? null : session.getName());
		sourceSession = session;
	}

	public SqlSession getTargetSession() {
		return targetSession;
	}

	public void setTargetSession(SqlSession session) {
		nSetTargetSession(ref, name, session == null ? null : session.getName());
		targetSession = session;
	}

	public boolean isOverrideTransformationFile() {
		return nIsOverrideTransformationFile(ref, name);
	}

	public void setOverrideTransformationFile(boolean overrideTransformationFile) {
		nSetOverrideTransformationFile(ref, name, overrideTransformationFile);
	}

	@Override
	public void initInstance(ProcessInstance processInstance) {
		String sname = nGetSourceSession(ref, name);
		if (sname != null)
			sourceSession = processInstance.getSqlSession(sname);
		sname = nGetTargetSession(ref, name);
		if (sname != null)
			targetSession = processInstance.getSqlSession(sname);
	}

	private static native String nGetMapFile(int ref, String name);

	private static native void nSetMapFile(int ref, String name, String mapFile);

	private static native String nGetSourceSession(int ref, String name);

	private static native void nSetSourceSession(int ref, String name, String sessionName);

	private static native String nGetTargetSession(int ref, String name);

	private static native void nSetTargetSession(int ref, String name, String sessionName);

	private static native boolean nIsOverrideTransformationFile(int ref, String name);

	private static native void nSetOverrideTransformationFile(int ref, String name, boolean overrideTransformationFile);

}
