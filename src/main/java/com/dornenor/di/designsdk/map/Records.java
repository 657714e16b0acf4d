/*
 * Wraps a record layout held in native code, named by the handle pair `ref` and `controlNumber`.
 * Almost every method passes that pair, plus any arguments, to a static native method and returns
 * its result as it comes. Record-level getters and setters take no position argument. They rely on
 * a cursor on the native side that `setRecordPosition`, `setRecordPositionByName` or
 * `setRecordPositionByPath` moves, so callers position the cursor first and then read or write.
 * Two nested subclasses decide how record types map onto native data. `V10Records` calls dedicated
 * record-type natives, while `V9Records` treats each plain record as a type. Both build their
 * field and group views lazily and cache them.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the handle pair and the two cached views. Subclasses choose the concrete `Fields` and
 * `Groups` types and how record-type operations are carried out.
 */
abstract class Records implements RecordRep {
	/**
	 * Record types are kept apart from records here. The type list, the current type, rename, add
	 * and delete each go to their own native call rather than through the record cursor.
	 */
	static class V10Records extends Records {
        public V10Records(int ref, int controlNumber) {
            super(ref, controlNumber);
        }

        @Override
		public FieldRep getFields() {
            // Built on first use and then reused, so every later call returns the same `V10Fields`
            // bound to this object's handle pair.
            if (fields==null)
                fields = new Fields.V10Fields(ref, controlNumber);
            return fields;
		}

        @Override
		public GroupRep getGroups() {
            // Same lazy caching as `getFields`, giving one `V10Groups` per instance.
            if (groups==null)
                groups = new Groups.V10Groups(ref, controlNumber);
            return groups;
		}

        /**
         * A new list is made on each call and handed to the native side to fill. Unlike the base
         * version, this does not walk the record cursor.
         */
        public List<String> getRootRecords() throws DesignSdkException {
            List<String> roots = new ArrayList<String>();
            nGetRootRecords(ref, controlNumber, roots);
            return roots;
        }

        public EventList getEvents() throws DesignSdkException {
            return null;
        }

        /**
         * Fills a fresh list on each call. `addRecordType` and `deleteRecordType` call this to
         * check whether a name exists, so each of those costs a full native listing.
         */
        public List<String> getRecordTypes() throws DesignSdkException {
            List<String> types = new ArrayList<String>();
            nGetRecordTypes(ref, controlNumber, types);
            return types;
        }

        /**
         * Reads the current record type from the type-specific native, where the base class
         * returns the current record's name.
         */
        public String getRecordType() throws DesignSdkException {
            return nGetRecordType(ref,controlNumber);
        }

        @Override
        public void setRecordTypeName(String name) throws DesignSdkException {
            nSetRecordTypedefName(ref, controlNumber, name);
        }

        @Override
        public void setRecordTypePosition(String name) throws DesignSdkException {
            nSetRecordTypePosition(ref, controlNumber, name);
        }

        @Override
        public void addRecordType(String name) throws DesignSdkException {
            // The uniqueness check is a case-sensitive `List.contains`. For example, with types
            // ["Root Defs", "Order"], adding "Order" throws the
            // `CTRL_RECORD_LAYOUT_NAME_NOT_UNIQUE` error before any native change is made.
            if (getRecordTypes().contains(name))
                throw new DesignSdkException(ErrorCodes.CTRL_RECORD_LAYOUT_NAME_NOT_UNIQUE,"Record type name not unique");
            nAddRecordType(ref, controlNumber, name);
        }

        @Override
        public void deleteRecordType(String name) throws DesignSdkException {
            // The existence check runs before the root check, and both failures are the unchecked
            // `IndexOutOfBoundsException`, not `DesignSdkException`. Passing the existing "Root
            // Defs" passes the first check and then fails the second.
            if (!getRecordTypes().contains(name))
                throw new IndexOutOfBoundsException("Record type "+name+" does not exist");
            // The match uses exact, case-sensitive `equals`, so a name differing only in case is
            // not caught by this guard.
            if (name.equals("Root Defs"))   // NB hardcoded
                throw new IndexOutOfBoundsException("Can not delete the root record type");
            nDeleteRecordType(ref, controlNumber, name);
        }

        /**
         * The abstract flag and base type go straight to the native side. These four methods
         * declare no checked exception.
         */
        @Override
        public boolean isAbstract() {
            return nIsAbstract(ref, controlNumber);
        }

        @Override
        public void setAbstract(boolean yn) {
            nSetAbstract(ref, controlNumber, yn);
        }

        @Override
        public String getBasetype() {
            return nGetBasetype(ref, controlNumber);
        }

        @Override
        public void setBasetype(String type) {
            nSetBasetype(ref, controlNumber, type);
        }
    }

    /**
     * No separate type store exists in this variant. `getRecordTypes` and `getRootRecords` fall
     * back to the base `records()` listing, and the current type is the current record's name.
     */
    static class V9Records extends Records {

        V9Records(int ref, int controlNumber) {
            super(ref,controlNumber);
        }

        @Override
        public GroupRep getGroups() {
            // `V9Groups` receives this instance itself rather than the handle pair used by
            // `V9Fields` below.
            if (groups==null)
                groups = new Groups.V9Groups(this);
            return groups;
        }

        @Override
        public FieldRep getFields() {
            if (fields==null)
                fields = new Fields.V9Fields(ref, controlNumber);
            return fields;
        }

        /**
         * Appends at index `recordCount()` with length 100, then moves the cursor onto the new
         * record so that `setName` names it. For example, with 3 records the new one lands at
         * index 3 and the cursor stays there. Unlike the v10 path, duplicate names are not
         * checked.
         */
        public void addRecordType(String name) throws DesignSdkException {
            int pos = recordCount();
            addRecord(pos, 100);
            setRecordPosition(pos);
            setName(name);
        }

        /**
         * Looks the record up by name, which moves the cursor, then deletes the record at that
         * cursor position. As a side effect, the earlier cursor position is lost.
         */
        public void deleteRecordType(String name) throws DesignSdkException {
            setRecordPositionByName(name);
            deleteRecord(getRecordPostion());
        }

        /**
         * Renaming types is refused with the unchecked `UnsupportedOperationException`.
         */
        public void setRecordTypeName(String name) throws DesignSdkException {
            throw new UnsupportedOperationException("setRecordTypeName not supported for v9 artifacts");
        }

        /**
         * This variant has no abstract flag or base type. The getters return `false` and the empty
         * string, and the setters ignore their argument.
         */
        public boolean isAbstract() {
            return false;
        }

        public void setAbstract(boolean yn) {
        }

        public String getBasetype() {
            return "";
        }

        public void setBasetype(String type) {
        }
    }

    /**
     * The handle pair is set once in the constructor and passed unchanged to every native call
     * made by this instance.
     */
    protected int ref;
    protected int controlNumber;

    /**
     * These are null until the first `getFields` or `getGroups` call fills them.
     */
    protected Fields fields = null;
    protected Groups groups = null;

    Records(int ref, int controlNumber) {
		this.ref = ref;
		this.controlNumber = controlNumber;
	}

    int getRef() {
        return ref;
    }

    int getControlNumber() {
        return controlNumber;
    }

    /**
     * Asks the native side for the count each time, with nothing cached.
     */
    public int recordCount() throws DesignSdkException {
        return nRecordLayoutCount(ref, controlNumber);
	}

	/**
	 * Saves the cursor, visits indexes 0 to count-1 reading each name, then restores the cursor.
	 * For example, with 3 records and the cursor at 1, it visits 0, 1 and 2, then returns to 1.
	 * `recordCount` is called again on every loop pass. If a native call throws partway, the
	 * cursor is left on the record it had reached.
	 */
	public List<String> records() throws DesignSdkException {
		List<String> ret = new ArrayList<String>();
		int cpos = getRecordPostion();
		for(int i=0; i<recordCount(); i++) {
			setRecordPosition(i);
			ret.add(getName());
		}
		setRecordPosition(cpos);
		return ret;
	}

	/**
	 * Returns the current cursor index, which `records()` saves and restores around its walk.
	 */
	public int getRecordPostion() throws DesignSdkException {
		return nGetRecordPosition(ref, controlNumber);
	}

	/**
	 * Moves the cursor that `getName`, and the other record accessors without a position argument,
	 * act on.
	 */
	public void setRecordPosition(int position) throws DesignSdkException {
		nSetRecordPosition(ref, controlNumber, position);
	}

	public void setRecordPositionByName(String name) throws DesignSdkException {
		nSetRecordPositionByName(ref, controlNumber, name);
	}

	/**
	 * Both `pos` and `reclen` are passed through as given. The v9 type path calls this with
	 * `recordCount()` and 100.
	 */
	public void addRecord(int pos, int reclen) throws DesignSdkException {
		nAddRecord(ref, controlNumber, pos, reclen);
	}

	public void deleteRecord(int pos) throws DesignSdkException {
		nDeleteRecord(ref, controlNumber, pos);
	}

	public void moveRecord(int pos, int newPosition) throws DesignSdkException {
		nMoveRecord(ref, controlNumber, pos, newPosition);
	}

	public void clearRecords() throws DesignSdkException {
		nClearRecords(ref, controlNumber);
	}

	/**
	 * Status, origin, length, expressions and description all take no position argument. The
	 * native side picks the record they read or write.
	 */
	public int getStatus() throws DesignSdkException {
		return nGetRecordStatus(ref, controlNumber);
	}

	public void setStatus(int status) throws DesignSdkException {
		nSetRecordStatus(ref, controlNumber, status);
	}

	public int getOriginType() throws DesignSdkException {
		return nGetRecordOriginType(ref, controlNumber);
	}

	public void setOriginType(int originType) throws DesignSdkException {
		nSetRecordOriginType(ref, controlNumber, originType);
	}

	public String getOriginAdaptor() throws DesignSdkException {
		return nGetRecordOriginAdaptor(ref, controlNumber);
	}

	public void setOriginAdaptor(String originAdaptor) throws DesignSdkException {
		nSetRecordOriginAdaptor(ref, controlNumber, originAdaptor);
	}

	public String getOriginConnectString() throws DesignSdkException {
		return nGetRecordOriginConnectString(ref, controlNumber);
	}

	public void setOriginConnectString(String originConnectString) throws DesignSdkException {
		nSetRecordOriginConnectString(ref, controlNumber, originConnectString);
	}

	public String getOriginRecordName() throws DesignSdkException {
		return nGetRecordOriginRName(ref, controlNumber);
	}

	public void setOriginRecordName(String originRecordName) throws DesignSdkException {
		nSetRecordOriginRName(ref, controlNumber, originRecordName);
	}

	public long getRecordLength() throws DesignSdkException {
		return nGetRecordLength(ref, controlNumber);
	}

	public void setRecordLength(long recordLength) throws DesignSdkException {
		nSetRecordLength(ref, controlNumber, recordLength);
	}

	public boolean isRecordLengthSettable() throws DesignSdkException {
		return nIsRecordLengthSettable(ref, controlNumber);
	}

	public boolean isRecordLengthVariable() throws DesignSdkException {
		return nIsRecordLengthVariable(ref, controlNumber);
	}

	public String getValidationExpression() throws DesignSdkException {
		return nGetRecordValidationExpression(ref, controlNumber);
	}

	public void setValidationExpression(String expression) throws DesignSdkException {
		nSetRecordValidationExpression(ref, controlNumber, expression);
	}

	public String getPutCondition() throws DesignSdkException {
		return nGetRecordPutCondition(ref, controlNumber);
	}

	public void setPutCondition(String putCondition) throws DesignSdkException {
		nSetRecordPutCondition(ref, controlNumber, putCondition);
	}

	/**
	 * Reports a total data length from the native side. It is separate from `getRecordLength`,
	 * which goes through its own native call.
	 */
	public long totalDataLength() throws DesignSdkException {
		return nGetTotalDataLength(ref, controlNumber);
	}

	public String getDescription() throws DesignSdkException {
		return nGetRecordDescription(ref, controlNumber);
	}

	public void setDescription(String description) throws DesignSdkException {
		nSetRecordDescription(ref, controlNumber, description);
	}

	public String getName() throws DesignSdkException {
		return nGetRecordName(ref, controlNumber);
	}

	public void setName(String name) throws DesignSdkException {
		nSetRecordName(ref, controlNumber, name);
	}

    /**
     * The base root list equals the full record listing from `records()`, which also briefly moves
     * the cursor. `V10Records` overrides this.
     */
    public List<String> getRootRecords() throws DesignSdkException {
        return records();
    }

	/**
	 * The native side returns an int handle, and each call wraps it in a new `ImmutableEventList`.
	 */
	public EventList getEvents() throws DesignSdkException {
		int eref = nGetEvents(ref, controlNumber);
		return new EventList.ImmutableEventList(eref);
	}

	/**
	 * These connector accessors map to the native "Browser" calls. The getters declare no checked
	 * exception, while the setters do.
	 */
	public String getMetadataConnectorType() {
		return nGetBrowserType(ref, controlNumber);
	}

	public void setMetadataConnectorType(String typename) throws DesignSdkException {
		nSetBrowserType(ref, controlNumber, typename);
	}

	public String getMetadataConnectorFile() {
		return nGetBrowserFile(ref, controlNumber);
	}

	public void setMetadataConnectorFile(String file) throws DesignSdkException {
		nSetBrowserFile(ref, controlNumber, file);
	}

	public String getMetadataConnectorRecordName() {
		return nGetBrowserRecordName(ref, controlNumber);
	}

	public void setMetadataConnectorRecordName(String name) throws DesignSdkException {
		nSetBrowserRecordName(ref, controlNumber, name);
	}

	/**
	 * A fresh list is passed to the native side to fill and then returned.
	 */
	public List<String> getMetadataConnectorRecordNames() throws DesignSdkException {
		List<String> list = new ArrayList<String>();
		nGetBrowserRecordList(ref, controlNumber, list);
		return list;
	}

	/**
	 * The native side derives a field name from `base`. The result is returned as given.
	 */
	public String getUniqueFieldName(String base) throws DesignSdkException {
		return nUniqueFieldName(ref, controlNumber, base);
	}

	/**
	 * Positions the cursor by path, and `getPath` reads the path of the record at the cursor.
	 */
	public void setRecordPositionByPath(String path) throws DesignSdkException {
		nSetRecordPositionByPath(ref, controlNumber, path);
	}

	public String getPath() throws DesignSdkException {
		return nGetRecordPath(ref, controlNumber);
	}
	
	/**
	 * A null name from the native side yields null. Any other name goes through
	 * `RecordOperation.valueOf`, which throws `IllegalArgumentException` if no enum constant has
	 * exactly that name.
	 */
	public RecordOperation getOperation() throws DesignSdkException {
		String opname = nGetRecordOperation(ref, controlNumber);
		return (opname == null) ? null : RecordOperation.valueOf(opname);
	}
	
	public void setOperation(RecordOperation operation) throws DesignSdkException {
		// Stores the constant's `name()`, so `getOperation` can map it back with `valueOf`. A null
		// operation throws `NullPointerException` here before any native call.
		nSetRecordOperation(ref, controlNumber, operation.name());
	}
	
	public String getObjectName() throws DesignSdkException {
		return nGetRecordObject(ref, controlNumber);
	}
	
	public void setObjectName(String object) throws DesignSdkException {
		nSetRecordObject(ref, controlNumber, object);
	}

    /**
     * The base type list is the plain record listing. `getRecordType` below uses the same native
     * call as `getName`.
     */
    public List<String> getRecordTypes() throws DesignSdkException {
        return records();
    }

    public String getRecordType() throws DesignSdkException {
        return nGetRecordName(ref, controlNumber);
    }

    /**
     * Positioning by type name is positioning by record name in the base class. `V10Records` sends
     * it to a type-specific native instead.
     */
    public void setRecordTypePosition(String name) throws DesignSdkException {
        setRecordPositionByName(name);
    }

	/**
	 * Each native is static and receives the handle pair explicitly. The ones that take a `List`
	 * fill the caller's list instead of returning one.
	 */
	private static native String nGetRecordOperation(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordOperation(int ref, int controlNumber, String operation) throws DesignSdkException;
	
	private static native String nGetRecordObject(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordObject(int ref, int controlNumber, String object) throws DesignSdkException;
	
	private static native String nGetBrowserType(int ref, int controlNumber);
	private static native void nSetBrowserType(int ref, int controlNumber, String typename);
	private static native String nGetBrowserFile(int ref, int controlNumber);
	private static native void nSetBrowserFile(int ref, int controlNumber, String file);
	private static native String nGetBrowserRecordName(int ref, int controlNumber);
	private static native void nSetBrowserRecordName(int ref, int controlNumber, String name);
	private static native void nGetBrowserRecordList(int ref, int controlNumber, List<String> list);

	private static native int nRecordLayoutCount(int ref, int controlNumber) throws DesignSdkException;
	private static native int nGetRecordPosition(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordPosition(int ref, int controlNumber, int position) throws DesignSdkException;
	private static native void nSetRecordPositionByName(int ref, int controlNumber, String name) throws DesignSdkException;

	private static native String nGetRecordName(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordName(int ref, int controlNumber, String name) throws DesignSdkException;

	private static native String nGetRecordValidationExpression(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordValidationExpression(int ref, int controlNumber, String expression) throws DesignSdkException;

	private static native String nGetRecordPutCondition(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordPutCondition(int ref, int controlNumber, String putCondition) throws DesignSdkException;

	private static native String nGetRecordDescription(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordDescription(int ref, int controlNumber, String description) throws DesignSdkException;

	private static native boolean nIsRecordLengthSettable(int ref, int controlNumber) throws DesignSdkException;
	private static native boolean nIsRecordLengthVariable(int ref, int controlNumber) throws DesignSdkException;

	private static native long nGetRecordLength(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordLength(int ref, int controlNumber, long recordLength) throws DesignSdkException;

	private static native long nGetTotalDataLength(int ref, int controlNumber) throws DesignSdkException;

	private static native int nGetRecordStatus(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordStatus(int ref, int controlNumber, int status) throws DesignSdkException;

	private static native int nGetRecordOriginType(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordOriginType(int ref, int controlNumber, int originType) throws DesignSdkException;

	private static native String nGetRecordOriginAdaptor(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordOriginAdaptor(int ref, int controlNumber, String originAdaptor) throws DesignSdkException;

	private static native String nGetRecordOriginRName(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordOriginRName(int ref, int controlNumber, String originRecordName) throws DesignSdkException;

	private static native String nGetRecordOriginConnectString(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordOriginConnectString(int ref, int controlNumber, String originConnectString) throws DesignSdkException;

	private static native int nGetEvents(int ref, int controlNumber) throws DesignSdkException;

	private static native void nAddRecord(int ref, int controlNumber, int pos, int reclen) throws DesignSdkException;
	private static native void nClearRecords(int ref, int controlNumber) throws DesignSdkException;
	private static native void nDeleteRecord(int ref, int controlNumber, int pos) throws DesignSdkException;
	private static native void nMoveRecord(int ref, int controlNumber, int pos, int newPosition) throws DesignSdkException;

	private static native String nUniqueFieldName(int ref, int controlNumber, String base) throws DesignSdkException;

	private static native String nGetRecordPath(int ref, int controlNumber) throws DesignSdkException;
	private static native void nSetRecordPositionByPath(int ref, int controlNumber, String path) throws DesignSdkException;

    /**
     * These type-related natives are called only from `V10Records`. The last four, below, declare
     * no checked exception.
     */
    private static native void nGetRootRecords(int ref, int controlNumber, List<String> roots) throws DesignSdkException;
    private static native void nGetRecordTypes(int ref, int controlNumber, List<String> types) throws DesignSdkException;
    private static native String nGetRecordType(int ref, int controlNumber) throws DesignSdkException;
    private static native void nSetRecordTypedefName(int ref, int controlNumber, String name) throws DesignSdkException;
    private static native void nSetRecordTypePosition(int ref, int controlNumber, String name) throws DesignSdkException;
    private static native void nAddRecordType(int ref, int controlNumber, String name) throws DesignSdkException;
    private static native void nDeleteRecordType(int ref, int controlNumber, String name) throws DesignSdkException;
    private static native boolean nIsAbstract(int ref, int controlNumber);
    private static native void nSetAbstract(int ref, int controlNumber, boolean yn);
    private static native String nGetBasetype(int ref, int controlNumber);
    private static native void nSetBasetype(int ref, int controlNumber, String type);
}
