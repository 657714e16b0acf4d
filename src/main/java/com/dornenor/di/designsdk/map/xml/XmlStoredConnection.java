package com.dornenor.di.designsdk.map.xml;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.map.ConnectInfoEntry;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.SourceRep;
import com.dornenor.di.designsdk.map.StoredConnection;
import com.dornenor.di.designsdk.map.TargetRep;
import com.dornenor.di.designsdk.shared.JAXBHelper;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Stores a control's connection as a Connection XML document (V9). The connector type, direction,
 * metadata and schema name are attributes; the visible options go under ConnectorOptions and the
 * session parts under ResMgrSession; password, extra, file, table, UI extra and, for a source, the
 * query have elements of their own. The format has no place for the description, so it is not
 * stored. Password, extra, file, table and query go through the deprecated per-field accessors.
 */
@SuppressWarnings("deprecation")
public class XmlStoredConnection extends StoredConnection {

	public XmlStoredConnection(ControlInterface control) {
		super(control);
	}

	@Override
	public void save(String fileName) throws DesignSdkException {
		ControlInterface c = getControl();
		// As on the JSON path, the connector type must be set, and write failures use 25068.
		if (!isNotEmpty(c.getConnectionTypeName())) {
			throw new DesignSdkException(ErrorCodes.CTRL_XML_WRITE_ERROR,
					"Must have connection type set to save stored connection");
		}
		Connection conn = new Connection(c instanceof SourceInterface);
		conn.setSpokeTypeName(c.getConnectionTypeName());
		conn.setAuthor(goodUsername(author));
		conn.setCreator(goodUsername(creator));
		conn.setDateCreated(goodDate(creationDate));
		conn.setDateModified(goodDate(modificationDate));
		conn.setVersion(goodVersion());
		conn.setSchemaName(c.getSchemaRef().getName());

		for (OptionInfo option : c.getOptions()) {
			if (option.isVisible()) {
				conn.getConnectorOptions().add(new Option(option.getName(), c.getOption(option.getName())));
			}
		}
		Session session = new Session();
		for (ConnectInfoEntry entry : c.getConnectionEntries()) {
			if (entry.isSessionPart()) {
				String value = c.getConnectionPart(entry.getPartName());
				if (isNotEmpty(value)) {
					session.getParts().add(new Option(entry.getPartName(), value));
				}
			}
		}
		conn.setSession(session);
		conn.setPassword(c.getPassword());
		conn.setExtra(c.getExtra());
		ConnectionDetail detail = new ConnectionDetail();
		detail.setLocation(c.getDatabaseFile());
		detail.setTable(c.getTable());
		detail.setuExtra(c.getUIExtra());
		if (c instanceof SourceRep) {
			detail.setQueryStatementFile(((SourceRep) c).getQueryStatementFile());
			conn.setQueryStatement(((SourceRep) c).getQueryStatement());
		}
		conn.setConnectionDetail(detail);

		try {
			Marshaller m = JAXBHelper.newJAXBContext(Connection.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.marshal(conn, new File(fileName));
		} catch (JAXBException ex) {
			throw new DesignSdkException(ErrorCodes.CTRL_XML_WRITE_ERROR,
					"Error writing XML connection: " + ex.getLocalizedMessage(), ex);
		}
	}

	@Override
	public void load(String fileName) throws DesignSdkException {
		ControlInterface c = getControl();
		Connection conn;
		try {
			conn = (Connection) JAXBHelper.newJAXBContext(Connection.class).createUnmarshaller().unmarshal(new File(fileName));
		} catch (JAXBException ex) {
			throw new DesignSdkException(ErrorCodes.CTRL_XML_READ_ERROR,
					"Error reading XML connection: " + ex.getLocalizedMessage(), ex);
		}
		// The direction must match the control, as on the JSON path.
		boolean fits = "Source".equals(conn.getConnectionType()) ? c instanceof SourceInterface
				: "Target".equals(conn.getConnectionType()) && c instanceof TargetRep;
		if (!fits) {
			throw new DesignSdkException(ErrorCodes.CTRL_XML_READ_ERROR,
					"Cannot apply a connection of type '" + conn.getConnectionType() + "' to this control");
		}

		// use setConnectionTypeName to get the properties set up correctly
		c.setConnectionTypeName(null);
		c.setConnectionTypeName(conn.getSpokeTypeName());

		author = conn.getAuthor();
		creator = conn.getCreator();
		creationDate = conn.getDateCreated();
		modificationDate = conn.getDateModified();
		version = conn.getVersion();

		// Empty values are skipped, except for options, which are set as stored.
		if (conn.getSession() != null) {
			for (Option part : conn.getSession().getParts()) {
				if (isNotEmpty(part.getValue())) {
					c.setConnectionPart(part.getName(), part.getValue());
				}
			}
		}
		if (isNotEmpty(conn.getPassword())) {
			c.setPassword(conn.getPassword());
		}
		if (isNotEmpty(conn.getExtra())) {
			c.setExtra(conn.getExtra());
		}
		ConnectionDetail detail = conn.getConnectionDetail();
		if (detail != null) {
			if (isNotEmpty(detail.getLocation())) {
				c.setDatabaseFile(detail.getLocation());
			}
			if (isNotEmpty(detail.getTable())) {
				c.setTable(detail.getTable());
			}
			if (isNotEmpty(detail.getuExtra())) {
				c.setUIExtra(detail.getuExtra());
			}
		}
		for (Option option : conn.getConnectorOptions()) {
			c.setOption(option.getName(), option.getValue());
		}
		if (c instanceof SourceRep) {
			if (isNotEmpty(conn.getQueryStatement())) {
				((SourceRep) c).setQueryStatement(conn.getQueryStatement());
			}
			if (detail != null && isNotEmpty(detail.getQueryStatementFile())) {
				((SourceRep) c).setQueryStatementFile(detail.getQueryStatementFile());
			}
		}

		if (isNotEmpty(conn.getSchemaName())) {
			c.getSchemaRef().setName(conn.getSchemaName());
			c.getSchemaRef().load(conn.getSchemaName(), null);
		}
	}

	private ControlInterface getControl() {
		ControlInterface c = control.get();
		if (c == null) {
			throw new IllegalStateException("Control is out of scope!");
		}
		return c;
	}
}
