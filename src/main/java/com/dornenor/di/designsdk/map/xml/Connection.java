/*
 * Binds the Connection XML element to fields through JAXB field access, so marshalling and
 * unmarshalling read and write the fields directly and never call the setters. Ten string
 * attributes, an option list wrapped in ConnectorOptions, and child elements for the session,
 * password, extra text, detail and query statement make up the element. The public string setters
 * store an empty string as null, while values read from XML keep whatever text the file held.
 */
package com.dornenor.di.designsdk.map.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Holder class for the Connection element and all sub elements
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Connection")
class Connection {

	@XmlAttribute(name = "spoketypename")
	private String spokeTypeName;

	@XmlAttribute
	private String creator;

	@XmlAttribute
	private String basename;

	@XmlAttribute
	private String internalname;

	@XmlAttribute(name = "datecreated")
	private String dateCreated;

	@XmlAttribute(name = "connectiontype")
	private String connectionType;

	@XmlAttribute
	private String author;

	@XmlAttribute
	private String version;

	@XmlAttribute(name = "datemodified")
	private String dateModified;

	@XmlAttribute(name = "schemaname")
	private String schemaName;

	/**
	 * Each Option is written as an Option child inside one ConnectorOptions wrapper element; the
	 * list starts empty rather than null, so getConnectorOptions returns a list to add to until
	 * setConnectorOptions replaces it.
	 */
	@XmlElementWrapper(name = "ConnectorOptions")
	@XmlElement(name = "Option")
	private List<Option> connectorOptions = new ArrayList<Option>();

	@XmlElement(name = "ResMgrSession")
	private Session session;

	@XmlElement(name = "Password")
	private String password;

	@XmlElement(name = "Extra")
	private String extra;

	@XmlElement(name = "ConnectionDetail")
	private ConnectionDetail connectionDetail;

	@XmlElement(name = "QueryStatement")
	private String queryStatement;

	/**
	 * Used when building a connection in code; true gives connectionType "Source", false gives
	 * "Target", and every other field starts unset.
	 */
	Connection(boolean isSource) {
		connectionType = isSource ? "Source" : "Target";
	}
	
	/**
	 * JAXB needs this no-argument constructor to unmarshal; connectionType stays null unless the
	 * XML supplies it.
	 */
	Connection() {
	}
	
	public String getSpokeTypeName() {
		return spokeTypeName;
	}

	public void setSpokeTypeName(String spoketypeName) {
		this.spokeTypeName = emptyIsNull(spoketypeName);
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = emptyIsNull(creator);
	}

	public String getBasename() {
		return basename;
	}

	public void setBasename(String basename) {
		this.basename = emptyIsNull(basename);
	}

	public String getInternalname() {
		return internalname;
	}

	public void setInternalname(String internalname) {
		this.internalname = emptyIsNull(internalname);
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = emptyIsNull(dateCreated);
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = emptyIsNull(connectionType);
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = emptyIsNull(author);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = emptyIsNull(version);
	}

	public String getDateModified() {
		return dateModified;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = emptyIsNull(dateModified);
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = emptyIsNull(schemaName);
	}

	/**
	 * Returns the held list itself, not a copy, so entries added to it are marshalled with this
	 * connection.
	 */
	List<Option> getConnectorOptions() {
		return connectorOptions;
	}

	/**
	 * Unlike the string setters, this stores the list exactly as given, null included.
	 */
	void setConnectorOptions(List<Option> connectorOptions) {
		this.connectorOptions = connectorOptions;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = emptyIsNull(password);
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = emptyIsNull(extra);
	}

	public ConnectionDetail getConnectionDetail() {
		return connectionDetail;
	}

	public void setConnectionDetail(ConnectionDetail connectionDetail) {
		this.connectionDetail = connectionDetail;
	}

	public String getQueryStatement() {
		return queryStatement;
	}

	public void setQueryStatement(String queryStatement) {
		this.queryStatement = emptyIsNull(queryStatement);
	}

	/**
	 * Maps only a zero-length string to null and passes any other value, null included, through
	 * unchanged; for example "" becomes null, while " " stays " " because it has length one.
	 */
	private String emptyIsNull(String str) {
		if (str != null && str.isEmpty()) return null;
		return str;
	}
}
