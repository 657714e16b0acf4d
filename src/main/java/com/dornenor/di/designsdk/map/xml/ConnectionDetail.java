/*
 * Binds the ConnectionDetail child of a Connection through JAXB field access: location, table and
 * querystatementfile map to attributes, and uExtra maps to a UExtra child element.
 */
package com.dornenor.di.designsdk.map.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
* Represents the ConnectionDetail element of a Connection object. 
* 
*/
@XmlAccessorType(XmlAccessType.FIELD)
public class ConnectionDetail {
	
	@XmlAttribute
	private String location;
	
	@XmlAttribute
	private String table;
	
	@XmlAttribute(name = "querystatementfile")
	private String queryStatementFile;
	
	@XmlElement(name = "UExtra")
	private String uExtra;
	
	public String getLocation() {
		return location;
	}
	
	/**
	 * Unlike the setters in Connection, these setters store empty strings as given, so an empty
	 * value is still written out as an empty attribute or element.
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getTable() {
		return table;
	}
	
	public void setTable(String table) {
		this.table = table;
	}
	
	public String getQueryStatementFile() {
		return queryStatementFile;
	}
	
	public void setQueryStatementFile(String qsFile) {
		this.queryStatementFile = qsFile;
	}
	
	public String getuExtra() {
		return uExtra;
	}
	
	public void setuExtra(String uExtra) {
		this.uExtra = uExtra;
	}
		
}
