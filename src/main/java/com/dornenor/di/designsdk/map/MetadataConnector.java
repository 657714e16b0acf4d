/*
 * Lets a caller pick a metadata connector type, fill in its connection parts and options, and then
 * apply the result to a control. createMetadataConnector picks one of two variants from the
 * control's artifact version. The V9 variant keeps a single file path in Java, and its apply
 * writes the type, file and record names into the control's records. The V10 variant forwards
 * parts and options to native calls keyed by the control's ref and control number, then loads the
 * schema as JSON and hands it to the control. Both share the type field and the cached entry and
 * option lists, which V10 clears whenever the type changes.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.pervasive.di.artifacts.schema.JsonSchema;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.schema.Schema;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @exclude
 * Abstract implementation of the {@link MetadataInterface} interface.
 */
public abstract class MetadataConnector implements MetadataInterface {

	private static String dmsdir;

	/**
	 * Set in the constructor by casting the ControlInterface argument; an argument that is not a
	 * ControlCommon throws ClassCastException there.
	 */
	protected ControlCommon control;
	protected String type;

	/**
	 * getConnectionEntries and getOptions return these list objects themselves, so callers see
	 * later additions to them.
	 */
	protected List<ConnectInfoEntry> connectInfo = new ArrayList<ConnectInfoEntry>();
	protected List<OptionInfo> optionInfo = new ArrayList<OptionInfo>();

	MetadataConnector(ControlInterface control) {
		this.control = (ControlCommon)control;
	}

	public String getConnectorType() {
		return type;
	}

	public void setConnectorType(String type) {
		this.type = type;
	}

	/**
	 * Sorts the list received from control in natural string order and returns that same list
	 * object.
	 */
	public List<String> getConnectorTypes() throws DesignSdkException {
		List<String> types = control.getMetadataConnectors();
		Collections.sort(types);
		return types;
	}

	static MetadataConnector createMetadataConnector(ControlCommon control) {
		// ArtifactVersion.V9 selects the V9 variant, and every other version gets V10.
		return control.getVersion() == ArtifactVersion.V9 ? new V9MetadataConnector(control) : new V10MetadataConnector(control);
	}

	static class V9MetadataConnector extends MetadataConnector {

		/**
		 * Metadata file path. It is the only connection part the V9 variant holds, whatever part
		 * name is used.
		 */
		private String file;

		
		V9MetadataConnector(ControlCommon control) {
			super(control);
		}

		@Override
		public Schema getSchema() throws DesignSdkException {
			// The V9 variant has no schema to offer and always returns null; its apply works on
			// records instead.
			return null;
		}

		@Override
		public void apply() throws DesignSdkException {
			RecordRep records = control.getRecords();
			// After the records are cleared, record 0 is added if none remain, so position 0 is
			// valid when type and file are written to it ahead of reading the record names.
			records.clearRecords();
			if (records.recordCount() == 0) {
				records.addRecord(0, 0);
			}
			records.setRecordPosition(0);
			records.setMetadataConnectorType(type);
			records.setMetadataConnectorFile(file);
			List<String> rectypes = records.getMetadataConnectorRecordNames();
			// One record per metadata record name, added at index i when missing; with 1 record
			// and 3 names, records 1 and 2 are added. Each record gets that name as its own name,
			// metadata record name and origin record name, and gets type and file as both
			// connector and origin values.
			for (int i = 0; i < rectypes.size(); i++) {
				if (records.recordCount() <= i) {
					records.addRecord(i, 0);
				}
				records.setRecordPosition(i);
				records.setName(rectypes.get(i));
				records.setMetadataConnectorType(type);
				records.setMetadataConnectorFile(file);
				records.setMetadataConnectorRecordName(rectypes.get(i));
				records.setOriginAdaptor(type);
				records.setOriginConnectString(file);
				records.setOriginRecordName(rectypes.get(i));
			}
		}

		@Override
		public List<OptionInfo> getOptions() throws DesignSdkException {
			return optionInfo;
		}

		@Override
		public String getOption(String option) throws DesignSdkException {
			// The V9 variant has no named options, so any option name fails.
			throw new DesignSdkException("Unknown option '" + option + "'");
		}

		@Override
		public void setOption(String option, String value) throws DesignSdkException {
			throw new DesignSdkException("Unknown option '" + option + "'");
		}

		@Override
		public String getOptionValue(String option, String action) throws DesignSdkException {
			// Both getOptionValue forms throw the unchecked UnsupportedOperationException, not
			// DesignSdkException.
			throw new UnsupportedOperationException("getOptionValue not supported");
		}

		@Override
		public String getOptionValue(String option) throws DesignSdkException {
			throw new UnsupportedOperationException("getOptionValue not supported");
		}

		@Override
		public List<ConnectInfoEntry> getConnectionEntries() {
			// Built on the first call: a single FILE entry of type FILELIST for part name file.
			// Later calls return it from the cache.
			if (connectInfo.isEmpty()) {
				ConnectInfoEntry entry = new ConnectInfoEntry();
				entry.name = ConnectInfoEntry.EntryName.FILE;
				entry.type = ConnectInfoEntry.EntryType.FILELIST;
				entry.partName = "file";
				entry.prompt = "Metadata File";
				connectInfo.add(entry);
			}
			return connectInfo;
		}

		@Override
		public String getConnectionPart(String name) throws DesignSdkException {
			// The part name is ignored; file is read or written whatever name is passed.
			return file;
		}

		@Override
		public void setConnectionPart(String name, String value) throws DesignSdkException {
			file = value;
		}

	}

	/**
	 * An inner, non-static class, so each instance needs an enclosing MetadataConnector; addOption
	 * supplies it.
	 */
	class StaticOptionInfo extends OptionInfo {
		public StaticOptionInfo(String name, String alias, String kind, String defaultValue, String description) {
			this.name = name;
			this.alias = alias;
			this.defaultValue = defaultValue;
			this.description = description;
			// FOLDER maps to DIR and any unlisted kind text maps to TEXT. A null kind throws
			// NullPointerException from the string switch.
			switch (kind) {
			case "TEXT":
				type = OptionType.TEXT;
				break;
			case "BOOLEAN":
				type = OptionType.BOOLEAN;
				break;
			case "NUMBER":
				type = OptionType.NUMBER;
				break;
			case "ENUM":
				type = OptionType.ENUM;
				break;
			case "FILE":
				type = OptionType.FILE;
				break;
			case "REPFILE":
				type = OptionType.REPFILE;
				break;
			case "PASSWORD":
				type = OptionType.PASSWORD;
				break;
			case "FOLDER":
				type = OptionType.DIR;
				break;
			case "CUSTOM":
				type = OptionType.CUSTOM;
				break;
			case "URI":
				type = OptionType.URI;
				break;
			default:
				type = OptionType.TEXT;
				break;
			}
		}

		/**
		 * Add an allowable value for this option. If this option accepts only a
		 * value or values from a specified set, use this method to add an
		 * allowable value to this object. Only values which were added using
		 * this interface will be checked for validity.
		 * 
		 * @param name
		 *            display name of the parameter
		 * @param value
		 *            actual value of the parameter
		 * @param description
		 *            short description of the parameter
		 */
		public void addAllowableValue(String name, String value, String description) {
			// The list is created on the first call if not already present.
			if (allowableValues == null) {
				allowableValues = new ArrayList<AllowableValue>();
			}
			allowableValues.add(new AllowableValue(name, value, description));
		}

	}

	static class V10MetadataConnector extends MetadataConnector {

		V10MetadataConnector(ControlCommon control) {
			super(control);
		}

		/**
		 * Appends to the list that getOptions returns, with no check for duplicate names.
		 */
		public OptionInfo addOption(String name, String alias, String kind, String defaultValue, String description) {
			OptionInfo info = new StaticOptionInfo(name, alias, kind, defaultValue, description);
			optionInfo.add(info);
			return info;
		}

		@Override
		public Schema getSchema() throws DesignSdkException {
			// The schema arrives from native as JSON text and is parsed by JsonSchema. Read and
			// resolution failures become DesignSdkException with code B_READERR and the cause's
			// message.
			String s = nGetSchema(control.getRef(), control.getControlNumber());
			StringReader reader = new StringReader(s);
			try {
				return JsonSchema.unmarshallJson(reader).getSchema();
			} catch (IOException | ResolutionException ex) {
				throw new DesignSdkException(ErrorCodes.B_READERR, "Error reading schema: " + ex.getMessage());
			}
		}

		@Override
		public void apply() throws DesignSdkException {
			// Fetches the schema again on every call and passes it to the control.
			control.useSchema(getSchema());
		}

		@Override
		public List<OptionInfo> getOptions() throws DesignSdkException {
			// The native call is made only while the cached list is empty. setConnectorType clears
			// the list, so a type change leads to a fresh query.
			if (optionInfo.isEmpty()) {
				nGetOptionEntries(control.getRef(), control.getControlNumber());
			}
			return optionInfo;
		}

		@Override
		public String getOption(String option) throws DesignSdkException {
			return nGetOption(control.getRef(), control.getControlNumber(), option);
		}

		@Override
		public void setOption(String option, String value) throws DesignSdkException {
			nSetOption(control.getRef(), control.getControlNumber(), option, value);
		}

		@Override
		public String getOptionValue(String option, String action) throws DesignSdkException {
			throw new UnsupportedOperationException("getOptionValue not supported");
		}

		@Override
		public String getOptionValue(String option) throws DesignSdkException {
			throw new UnsupportedOperationException("getOptionValue not supported");
		}

		public void addConnectionEntry(String part, String icon, String kind, String alias) {
			ConnectInfoEntry entry = new ConnectInfoEntry();
			// USER is renamed USERNAME before the enum lookup. Any other name that is not an
			// EntryName constant throws IllegalArgumentException from valueOf.
			if ("USER".equals(icon)) icon = "USERNAME";
			entry.name = ConnectInfoEntry.EntryName.valueOf(icon);
			// FILE and REPFILE both become FILELIST, and unlisted kinds become EDIT, so different
			// kinds can give the same entry type.
			switch (kind) {
			case "TEXT":
				entry.type = ConnectInfoEntry.EntryType.EDIT;
				break;
			case "BOOLEAN":
				entry.type = ConnectInfoEntry.EntryType.BOOLEAN;
				break;
			case "NUMBER":
				entry.type = ConnectInfoEntry.EntryType.NUMBER;
				break;
			case "ENUM":
				entry.type = ConnectInfoEntry.EntryType.ENUM;
				break;
			case "FILE":
				entry.type = ConnectInfoEntry.EntryType.FILELIST;
				break;
			case "REPFILE":
				entry.type = ConnectInfoEntry.EntryType.FILELIST;
				break;
			case "PASSWORD":
				entry.type = ConnectInfoEntry.EntryType.PASSWORD;
				break;
			case "FOLDER":
				entry.type = ConnectInfoEntry.EntryType.FOLDER;
				break;
			case "CUSTOM":
				entry.type = ConnectInfoEntry.EntryType.CUSTOM;
				break;
			case "URI":
				entry.type = ConnectInfoEntry.EntryType.URI;
				break;
			default:
				entry.type = ConnectInfoEntry.EntryType.EDIT;
				break;
			}
			entry.partName = part;
			entry.prompt = alias;
			connectInfo.add(entry);
		}

		@Override
		public List<ConnectInfoEntry> getConnectionEntries() {
			if (connectInfo.isEmpty()) {
				nGetConnectionEntries(control.getRef(), control.getControlNumber());
			}
			return connectInfo;
		}

		@Override
		public String getConnectionPart(String name) throws DesignSdkException {
			return nGetPart(control.getRef(), control.getControlNumber(), name);
		}

		@Override
		public void setConnectionPart(String name, String value) throws DesignSdkException {
			nSetPart(control.getRef(), control.getControlNumber(), name, value);
		}

		@Override
		public void setConnectorType(String type) {
			// Null is treated as the empty string. An unchanged type is a no-op, so setting the
			// same type twice keeps the cached lists.
			if (type == null)
				type = "";
			if (this.type == null || !this.type.equals(type)) {
				try {
					// The type is stored and the caches cleared only after the native call returns
					// normally. If it throws, the exception is not passed on and the old type and
					// lists stay.
					nSetConnectorType(control.getRef(), control.getControlNumber(), type);
					super.setConnectorType(type);
					connectInfo.clear();
					optionInfo.clear();
				} catch (DesignSdkException e) {
				}
			}
		}

	}

	/**
	 * Instance natives that return nothing; getConnectionEntries and getOptions return the cached
	 * lists after calling them.
	 */
	native void nGetConnectionEntries(int ref, int controlNumber);

	native void nGetOptionEntries(int ref, int controlNumber);

	static native void nSetConnectorType(int ref, int controlNumber, String connectorType) throws DesignSdkException;
	static native String nGetPart(int ref, int controlNumber, String name) throws DesignSdkException;
	static native void nSetPart(int ref, int controlNumber, String name, String value) throws DesignSdkException;
	static native String nGetOption(int ref, int controlNumber, String option) throws DesignSdkException;
	static native void nSetOption(int ref, int controlNumber, String option, String value) throws DesignSdkException;
	static native String nGetSchema(int ref, int controlNumber) throws DesignSdkException;
}
