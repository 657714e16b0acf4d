package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

/** interface for Source control representations */
public interface SourceInterface extends ControlInterface
{
	/** Return the number of control links
	 *
	 * @return the number of ControlLinks
	 */
	int getControlLinkCount();

	/** Return a list of control links for the given field
	 *
	 * @param sourcePath path of field, e.g. /SOURCE/lastname
	 * @return the desired ControlLinks
	 */
	List<ControlLink> getControlLinks(String sourcePath);

	/** Obtain a ControlLink by index
	 *
	 * @param idx index of desired link
	 * @return the desired ControlLink
	 */
	ControlLink getControlLink(int idx);

	/** Obtain a ControlLink by source and target paths
	 *
	 * @param sourcePath path of source field
	 * @param targetPath path of target field
	 * @return the first link connecting the source and target field, or null if there is none
	 */
	ControlLink getControlLink(String sourcePath, String targetPath);

	/** Add a control link
	 *
	 * @param sourcePath path of source field
	 * @param targetPath path of target field
	 * @return the new ControlLink
	 */
	ControlLink addControlLink(String sourcePath, String targetPath) throws DesignSdkException;

	/** Delete an existing control link
	 *
	 * @param link ControlLink to delete
	 */
	void deleteControlLink(ControlLink link);

	/** Move a link from one position to another
	 *
	 * @param from starting index
	 * @param to ending index
	 */
	void moveControlLink(int from, int to);

	/** Reset the current record index */
	void resetRecordIndex();

	/** Obtain the current record index for the source
	 *
	 * @return the source record index
	 */
	long getRecordIndex();

	/** Set the current record index for the source
	 *
	 * @param idx the new source record index
	 */
	void setRecordIndex(long idx) throws DesignSdkException;

	/** Obtain the type of the current record */
	int getCurrentRecordType();
}
