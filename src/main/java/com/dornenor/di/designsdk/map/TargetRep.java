package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;

/**
 * Target control of a map. Unlike SourceRep it has no control links, only the common control
 * state, output mode and update options.
 */
public class TargetRep extends ControlCommon implements TargetInterface
{
	TargetRep(int ref, int controlNumber, ArtifactVersion version) { super(ref, controlNumber, version); }

	@Override
	void duplicateInto(ControlCommon target) throws DesignSdkException
	{
		// The base copy runs first. The loop then copies the per-record object name and operation,
		// record by record.
		super.duplicateInto(target);
		RecordRep srcRecords = getRecords();
		RecordRep trgRecords = target.getRecords();

		// Records are matched by position: record rno of this target goes to record rno of the
		// copy. Both cursors are moved before each read or write.
		for (int rno = 0; rno < srcRecords.recordCount(); rno++)
		{
			srcRecords.setRecordPosition(rno);
			trgRecords.setRecordPosition(rno);
			// Need to copy the object name and operation
			if (srcRecords.getObjectName() != null)
				trgRecords.setObjectName(srcRecords.getObjectName());
			// Null values are skipped, so the copy keeps whatever it already holds for that
			// record.
			if (srcRecords.getOperation() != null)
				trgRecords.setOperation(srcRecords.getOperation());
		}
	}

	/** Obtain the output mode of the target
	 * 
	 * @return the output mode of the target
	 * @throws DesignSdkException
	 */
	@Deprecated
	public ConnectorMode getOutputMode() throws DesignSdkException
	{ return ConnectorMode.nativeValueOf(nGetMode(ref, controlNumber)); }

	/** Set the output mode of the target
	 * 
	 * @param mode output mode of the target
	 * @throws DesignSdkException
	 */
	@Deprecated
	public void setOutputMode(ConnectorMode mode) throws DesignSdkException
	{
		// A null mode is ignored and the current output mode stays unchanged.
		if (mode != null)
			nSetMode(ref, controlNumber, mode.getNativeValue());
	}

	/** Test expressions against current source and target data
	 * 
	 * @param reset true to reload data, false to use existing data
	 * @param recordIndex the record index to test
	 * @throws DesignSdkException on error
	 */
	public void testExpressions(boolean reset, long recordIndex) throws DesignSdkException
	{ nTestExpressions(ref, controlNumber, reset, recordIndex); }

	/** Obtain the browser type of the target
	 * 
	 * This function returns the browser type for the target's
	 * connection type name.
	 * 
	 * @return the browser type of this target
	 * @throws DesignSdkException
	 */
	public String getBrowserType() throws DesignSdkException
	{ return getBrowserType(getConnectionTypeName()); }

	/** Obtain the browser type of a target
	 * 
	 * @param targetType name of the connection type
	 * @return browser type for the connection type
	 * @throws DesignSdkException
	 */
	public String getBrowserType(String targetType) throws DesignSdkException
	{ return nGetBrowserType(targetType); }

	/** Return mangled name for a target field
	 * 
	 * @param name name of the schema field to mangle
	 * @return corresponding mangled name
	 * @throws DesignSdkException
	 */
	public String getMangledFieldName(String name) throws DesignSdkException
	{ return nGetMangledName(ref, controlNumber, name); }

	/**
	 * Same as createSource, except that true asks the engine for a target control.
	 */
	public static TargetRep createTarget(ArtifactVersion version) throws DesignSdkException
	{ return new TargetRep(-1, nCreateControl(true, version == ArtifactVersion.V10), version); }

	/**
	 * Obtain the update options for this target.
	 *
	 * @return the options
	 */
	public UpdateOptions getUpdateOptions() { return new UpdateOptions(ref, controlNumber); }

	/**
	 * The session type is target, and no sort information is attached, unlike SourceRep.
	 */
	@Override
	public NamedDataset createDataset() throws DesignSdkException
	{
		NamedDataset ds = createAbstractDataset();
		ds.getDataset().getSessionInfo().setType(SessionInfo.SessionType.target);
		return ds;
	}

	private static native int nGetMode(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetMode(int ref, int controlNumber, int mode) throws DesignSdkException;
	private static native void nTestExpressions(int ref, int controlNumber, boolean resetData, long testRecordIndex) throws DesignSdkException;
	private static native String nGetBrowserType(String targetType) throws DesignSdkException;
	private static native String nGetMangledName(int ref, int controlNumber, String name) throws DesignSdkException;
}
