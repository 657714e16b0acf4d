package com.dornenor.di.designsdk.map.xml;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a browser configuration file, which lists the available browsers.
 */
public class BrowserConfiguration {

	/**
	 * Attributes of a single browser factory entry.
	 */
	public static class BrowserInfo {

		/**
		 * Attributes absent from the element leave their field null, and unknown attribute names
		 * are ignored.
		 */
		private String name;
		private String category;
		private String version;
		private String klass;
		private String schemaType;

		BrowserInfo(NamedNodeMap atts) {
			for (int i = 0; i < atts.getLength(); i ++) {
				Node att = atts.item(i);
				switch (att.getNodeName()) {
				case "name":
					name = att.getNodeValue();
					break;
				case "version":
					version = att.getNodeValue();
					break;
				case "category":
					category = att.getNodeValue();
					break;
				case "browserClass":
					klass = att.getNodeValue();
					break;
				case "schemaType":
					schemaType = att.getNodeValue();
					break;
				}
			}
		}

		public String getName() {
			return name;
		}

		public String getCategory() {
			return category;
		}

		public String getVersion() {
			return version;
		}

		public String getKlass() {
			return klass;
		}

		public String getSchemaType() {
			return schemaType;
		}
	}

	/**
	 * Parses the file without resolving external entities or DTDs; SchemaInfo reads with it too.
	 *
	 * @throws DesignSdkException if the file cannot be read or parsed
	 */
	static Document parse(String filename) throws DesignSdkException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps prefixes in node names, which is why the checks below use
		// endsWith rather than equals.
		dbf.setNamespaceAware(true);

		DocumentBuilder db = null;
		try {
			// Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// Configuration and parse failures are both reported with code 25504.
			throw new DesignSdkException(ErrorCodes.B_READERR, "Error reading schema file: " + e.getMessage());
		}
		db.setErrorHandler(new SchemaInfo.MyErrorHandler());

		Document doc;
		try {
			doc = db.parse(new File(filename));
		} catch (SAXException | IOException e) {
			throw new DesignSdkException(ErrorCodes.B_READERR, "Error reading schema file: " + e.getMessage());
		}
		return doc;
	}

	/**
	 * Load the browser configuration file and return a List of BrowserInfo.
	 * 
	 * @param filename the configuration file to read
	 * @return List of BrowserInfo.
	 * @throws DesignSdkException if the file cannot be read or parsed
	 */
	public List<BrowserInfo> load(String filename) throws DesignSdkException {
		List<BrowserInfo> infoList = new ArrayList<BrowserInfo>();
		Document doc = parse(filename);

		// Only the document's root element is checked; if it is not a BrowserConfiguration element,
		// an empty list is returned rather than an error.
		Node n = doc.getDocumentElement();
		if (!n.getNodeName().endsWith("BrowserConfiguration"))
			return infoList;

		// Only direct children of the root are read, and text nodes never match "factory".
		for (n = n.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeName().endsWith("factory")) {
				infoList.add(new BrowserInfo(n.getAttributes()));
			}
		}

		return infoList;
	}

}
