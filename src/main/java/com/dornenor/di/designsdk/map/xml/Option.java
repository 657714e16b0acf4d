package com.dornenor.di.designsdk.map.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A name and a value, written as {@code <Option name=".." value=".."/>} under ConnectorOptions and
 * as {@code <Part name=".." value=".."/>} in a Session.
 */
@XmlAccessorType(XmlAccessType.FIELD)
class Option {

	@XmlAttribute
	private String name;

	@XmlAttribute
	private String value;

	/**
	 * JAXB needs this no-argument constructor to unmarshal.
	 */
	Option() {
	}

	Option(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
