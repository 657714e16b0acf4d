package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;

/** Source Representation
 * 
 * Object for representing a source within a map, including
 * fields/records, sort information, query statement, and control links.
 * 
 */
public class SourceRep extends SourceControl
{
	SourceRep(int ref, int controlNumber, ArtifactVersion version) { super(ref, controlNumber, version); }

	/**
	 * Obtain the query statement for this source, if any.
	 *
	 * @return the current query statement
	 * @throws DesignSdkException
	 */
	@Deprecated
	public String getQueryStatement() throws DesignSdkException { return nGetQueryStatement(ref, controlNumber); }

	/**
	 * The common control state is copied first, then the sort settings. The target must be a
	 * SourceRep or the cast throws ClassCastException.
	 */
	@Override
	void duplicateInto(ControlCommon target) throws DesignSdkException
	{
		super.duplicateInto(target);
		((SortLogic) getSortLogic()).duplicateInto(((SourceRep) target).getSortLogic());
	}

	/** Set the query statement for this source.
	 *
	 * @param stmt the query in text format.
	 * @throws DesignSdkException
	 */
	public void setQueryStatement(String stmt) throws DesignSdkException { nSetQueryStatement(ref, controlNumber, stmt); }

	/** Obtain the query statement file for this source, if any.
	 *
	 * @return the current query statement file
	 * @throws DesignSdkException
	 */
	public String getQueryStatementFile() throws DesignSdkException { return nGetQueryStatementFile(ref, controlNumber); }

	/** Set the query statement file for this source.
	 *
	 * @param file the file that contains the query as text
	 * @throws DesignSdkException
	 */
	public void setQueryStatementFile(String file) throws DesignSdkException { nSetQueryStatementFile(ref, controlNumber, file); }

	/**
	 * A new SortLogic wrapper is built on each call from the same ref and controlNumber.
	 */
	public SortInterface getSortLogic() { return new SortLogic(ref, controlNumber); }

	/**
	 * The ref is -1, with a fresh native control. false asks for a source control (createTarget
	 * passes true), and the second flag is true only for V10.
	 */
	public static SourceRep createSource(ArtifactVersion version) throws DesignSdkException
	{ return new SourceRep(-1, nCreateControl(false, version == ArtifactVersion.V10), version); }

	/**
	 * Unlike a target dataset, a source dataset also carries the sort information taken from
	 * getSortLogic.
	 */
	@Override
	public NamedDataset createDataset() throws DesignSdkException
	{
		NamedDataset ds = createAbstractDataset();
		ds.getDataset().getSessionInfo().setType(SessionInfo.SessionType.source);
		ds.getDataset().setSortInfo(createSortInfo(getSortLogic()));
		return ds;
	}

	/** return query statement currently set for this source */
	private static native String nGetQueryStatement(int ref, int controlNumber) throws DesignSdkException;

	/** set query statement for this source */
	private static native void nSetQueryStatement(int ref, int controlNumber, String stmt) throws DesignSdkException;

	/** return query statement file currently set for this source */
	private static native String nGetQueryStatementFile(int ref, int controlNumber) throws DesignSdkException;

	/** set query statement file for this source */
	private static native void nSetQueryStatementFile(int ref, int controlNumber, String file) throws DesignSdkException;
}
