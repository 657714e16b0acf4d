/*
 * Holds version, author, description, creator and the creation and modification dates, all as
 * plain strings with getters and setters.
 */
package com.dornenor.di.designsdk;

public interface VersionInfo {

	String getVersion();

	void setVersion(String version);

	String getAuthor();

	void setAuthor(String author);

	String getModificationDate();

	void setModificationDate(String modificationDate);

	String getDescription();

	void setDescription(String description);

	String getCreator();

	void setCreator(String creator);

	String getCreationDate();

	void setCreationDate(String creationDate);
}
