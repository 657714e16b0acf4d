package com.dornenor.di.designsdk.map.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The ResMgrSession element of a Connection: the control's session parts, one Part child each.
 */
@XmlAccessorType(XmlAccessType.FIELD)
class Session {

	@XmlElement(name = "Part")
	private List<Option> parts = new ArrayList<Option>();

	List<Option> getParts() {
		return parts;
	}
}
