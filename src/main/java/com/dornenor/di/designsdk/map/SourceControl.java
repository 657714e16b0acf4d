package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;

import java.util.ArrayList;
import java.util.List;

/** Mid-level source representation common to sources with a single target */
public abstract class SourceControl extends ControlCommon implements SourceInterface
{
	/**
	 * Nothing is stored beyond the inherited handles. Every link query goes to the engine through
	 * ref and controlNumber.
	 */
	SourceControl(int ref, int controlNumber, ArtifactVersion version) { super(ref, controlNumber, version); }

	/** Return the number of control links
	 *
	 * @return the number of ControlLinks, always 0 for non-V10 artifacts
	 */
	public int getControlLinkCount() { return getVersion() == ArtifactVersion.V10 ? nGetControlLinkCount(ref, controlNumber) : 0; }

	/** Return a list of control links for the given field
	 *
	 * @param sourcePath path of field, e.g. /SOURCE/lastname or lastname
	 * @return the desired ControlLinks
	 */
	public List<ControlLink> getControlLinks(String sourcePath)
	{
		List<ControlLink> ret = new ArrayList<ControlLink>();
		// Bare field names get this source's name as a prefix, so "lastname" on source SOURCE
		// becomes "/SOURCE/lastname", the form compared with getSourcePath. A null path throws
		// NullPointerException here.
		if (! sourcePath.startsWith("/" + getName() + "/"))
			sourcePath = "/" + getName() + "/" + sourcePath;

		// The count is read from the engine on every pass. For non-V10 artifacts it is 0, so the
		// result is an empty list.
		for (int i = 0; i < getControlLinkCount(); i++)
		{
			ControlLink l = getControlLink(i);
			if (l.getSourcePath().equals(sourcePath))
				ret.add(l);
		}
		return ret;
	}

	/** Obtain a ControlLink by index
	 *
	 * @param idx index of desired link
	 * @return the desired ControlLink
	 * @throws IndexOutOfBoundsException index out of range
	 */
	public ControlLink getControlLink(int idx)
	{
		if ((idx < 0) || (idx >= getControlLinkCount()))
			throw new IndexOutOfBoundsException("Control link index out of bounds");
		// A ControlLink holds only its position. After a delete or move, an existing ControlLink
		// object points at whatever link now sits at that index.
		return new ControlLink(ref, controlNumber, idx);
	}

	/** Obtain a ControlLink by source and target paths
	 *
	 * @param sourcePath path of source field
	 * @param targetPath path of target field
	 * @return the first link connecting the source and target field, or null if there is none
	 */
	public ControlLink getControlLink(String sourcePath, String targetPath)
	{
		// The source path is qualified the same way as in getControlLinks. The target path is
		// compared exactly as given, with no prefix added.
		if (! sourcePath.startsWith("/" + getName() + "/"))
			sourcePath = "/" + getName() + "/" + sourcePath;
		for (int i = 0; i < getControlLinkCount(); i++)
		{
			ControlLink l = getControlLink(i);
			if (l.getSourcePath().equals(sourcePath))
			{
				if (l.getTargetPath().equals(targetPath))
					return l;
			}
		}
		return null;
	}

	/** Add a control link
	 *
	 * A leading /sourcename/ prefix on the source path is stripped before
	 * the link is handed to the engine.
	 *
	 * @param sourcePath path of source field
	 * @param targetPath path of target field
	 * @return the new ControlLink
	 * @throws IllegalArgumentException link already exists
	 */
	public ControlLink addControlLink(String sourcePath, String targetPath) throws DesignSdkException
	{
		// The duplicate check runs before stripping, because the lookup adds the prefix itself and
		// accepts either form.
		if (getControlLink(sourcePath, targetPath) != null)
			throw new IllegalArgumentException("Link already exists from " + sourcePath + " to " + targetPath);

		// The engine is given the unqualified name: for source SOURCE, "/SOURCE/lastname" loses 8
		// characters (name length 6 plus two slashes) and leaves "lastname".
		if (sourcePath.startsWith("/" + getName() + "/"))
			sourcePath = sourcePath.substring(getName().length() + 2);

		return new ControlLink(ref, controlNumber, nAddControlLink(ref, controlNumber, sourcePath, targetPath));
	}

	/** Delete an existing control link
	 *
	 * @param link ControlLink to delete
	 * @throws IndexOutOfBoundsException link index out of range
	 */
	public void deleteControlLink(ControlLink link)
	{
		// Only the link's stored index is checked against the current count, and the link is
		// removed by that position.
		if ((link.getLinkIndex() < 0) || (link.getLinkIndex() >= getControlLinkCount()))
			throw new IndexOutOfBoundsException("Control link index out of bounds");
		nDeleteControlLink(ref, controlNumber, link.getLinkIndex());
	}

	/** Move a link from one position to another
	 *
	 * @param from starting index
	 * @param to ending index
	 * @throws IndexOutOfBoundsException index out of range
	 */
	public void moveControlLink(int from, int to)
	{
		// Both positions must already exist, so a move cannot append past the last link.
		if ((from < 0) || (from >= getControlLinkCount()))
			throw new IndexOutOfBoundsException("Control link index out of bounds");
		if ((to < 0) || (to >= getControlLinkCount()))
			throw new IndexOutOfBoundsException("Control link target index out of bounds");
		nMoveControlLink(ref, controlNumber, from, to);
	}

	/** Reset the current record index */
	public void resetRecordIndex() { nResetRecordIndex(ref, controlNumber); }

	/** Obtain the current record index for the source
	 *
	 * @return the source record index
	 */
	public long getRecordIndex() { return nGetRecordIndex(ref, controlNumber); }

	/** Set the current record index for the source
	 *
	 * @param idx the new source record index
	 */
	public void setRecordIndex(long idx) throws DesignSdkException { nSetRecordIndex(ref, controlNumber, idx); }

	/** Obtain the type of the current record */
	public int getCurrentRecordType() { return nGetCurrentRecordType(ref, controlNumber); }

	private static native int nGetControlLinkCount(int ref, int controlNumber);
	private static native int nAddControlLink(int ref, int controlNumber, String sourcePath, String targetPath) throws DesignSdkException;
	private static native int nDeleteControlLink(int ref, int controlNumber, int linkIndex);
	private static native int nMoveControlLink(int ref, int controlNumber, int from, int to);
	private static native void nResetRecordIndex(int ref, int controlNumber);
	private static native long nGetRecordIndex(int ref, int controlNumber);
	private static native void nSetRecordIndex(int ref, int controlNumber, long idx) throws DesignSdkException;
	private static native int nGetCurrentRecordType(int ref, int controlNumber);
}
