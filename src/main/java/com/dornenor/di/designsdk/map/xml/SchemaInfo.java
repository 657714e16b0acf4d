package com.dornenor.di.designsdk.map.xml;

import com.dornenor.di.designsdk.DesignSdkException;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads the connector name and direction of a V9 schema file. Only the document element is read,
 * whatever its name: its attribute "connector" names the connector and "designedfor" ("source" or
 * "target", in any case) the direction, e.g. {@code <Schema connector="Binary" designedfor="target">}.
 * A missing connector gives an empty name; a missing or other designedfor means source.
 */
public class SchemaInfo {

	/**
	 * Ignores warnings and rethrows errors, so a malformed file fails the parse.
	 */
	public static class MyErrorHandler implements ErrorHandler {

		@Override
		public void warning(SAXParseException exception) {
		}

		@Override
		public void error(SAXParseException exception) throws SAXException {
			throw exception;
		}

		@Override
		public void fatalError(SAXParseException exception) throws SAXException {
			throw exception;
		}
	}

	private String connectorName;
	private boolean designedForSource = true;

	/**
	 * Reads the schema file.
	 *
	 * @param filename the schema file
	 * @param zipkey not read: the only caller passes null, for a plain file
	 * @throws DesignSdkException if the file cannot be read or parsed
	 */
	public void load(String filename, String zipkey) throws DesignSdkException {
		Element root = BrowserConfiguration.parse(filename).getDocumentElement();
		connectorName = root.getAttribute("connector");
		designedForSource = !"target".equalsIgnoreCase(root.getAttribute("designedfor"));
	}

	/**
	 * @return the connector the schema was made for; null before load, empty if the file names none
	 */
	public String getConnectorName() {
		return connectorName;
	}

	/**
	 * @return false only if the schema was made for a target
	 */
	public boolean isDesignedForSource() {
		return designedForSource;
	}
}
