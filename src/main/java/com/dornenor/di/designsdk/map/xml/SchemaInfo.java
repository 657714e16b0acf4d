package com.dornenor.di.designsdk.map.xml;

import com.dornenor.di.designsdk.DesignSdkException;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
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
	 * @param filename the schema file, or the container (zip) file when zipkey is not null
	 * @param zipkey the name of the schema entry inside the container, or null
	 * @throws DesignSdkException if the file cannot be read or parsed
	 */
	public void load(String filename, String zipkey) throws DesignSdkException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(new MyErrorHandler());

			Document doc;
			if (zipkey == null) {
				doc = db.parse(new File(filename));
			} else {
				try (ZipFile zip = new ZipFile(filename)) {
					ZipEntry entry = zip.getEntry(zipkey);
					if (entry == null) {
						throw new IOException("No entry '" + zipkey + "' in " + filename);
					}
					doc = db.parse(zip.getInputStream(entry));
				}
			}
			Element root = doc.getDocumentElement();
			connectorName = root.getAttribute("connector");
			designedForSource = !"target".equalsIgnoreCase(root.getAttribute("designedfor"));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new DesignSdkException(25504, "Error reading schema file: " + e.getMessage());
		}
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
