/*
 * Edits a control's sort keys held in the engine through static native calls keyed by ref and
 * controlNumber. The engine keeps a current key position, which setPosition moves. Each per-key
 * getter and setter, plus deleteKey, works on the key at that position, but only after
 * checkPosition confirms it lies within the key count. Inserting and clearing skip that check, so
 * they also work on an empty key list. duplicateInto walks this object's keys by position and
 * rebuilds them one by one in another SortInterface.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Implementation of a dataflow's SortLogic.
 *
 */
public class SortLogic
implements SortInterface
{
    /**
     * Engine reference and control number; set only by the constructor and passed to every native
     * call.
     */
    private int ref;
    private int controlNumber;


    public SortLogic(int ref, int controlNumber)
    {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }


    /**
     * Moves this object's current position as it reads, leaving it on the last key when any exist.
     * The target is expected to start with no keys, so that position i names the same key on both
     * sides.
     */
    void duplicateInto(SortInterface other)
    throws DesignSdkException
    {
        // keyCount is asked of the engine on every pass.
        for (int i=0; i < keyCount(); i++)
        {
            // Selecting key i here is what makes the get calls below read that key.
            setPosition(i);
            // Example with an empty target: at i=0 the insert gives it one key; at i=1 the new key
            // goes after current key 0 and becomes key 1, and so on, so the keys keep their order.
            other.insertKeyAfter();

            // Selects the new key explicitly instead of relying on the insert to leave it current,
            // so the setters below write to key i.
            other.setPosition(i);
            other.setKeyType(getKeyType());
            other.setKeyLength(getKeyLength());
            other.setKeyDefinition(getKeyDefinition());
            other.setKeyExpression(getKeyExpression());
            other.setKeyAscending(isKeyAscending());
        }
        // The flag belongs to the whole sort rather than to one key, so it is copied once, with
        // or without keys.
        other.setAllowDuplicateRecords(isAllowDuplicateRecords());
    }


    /**
     * Guards per-key access by requiring 0 <= pos < count. For example, with 3 keys positions 0 to
     * 2 pass and 3 throws; with no keys every position throws. Both values are read fresh, so the
     * check reflects inserts and deletes made since the last call.
     */
    private void checkPosition()
    {
        int pos = nGetFieldPosition(ref, controlNumber);
        int count = nSortCount(ref, controlNumber);
        // Turns an invalid position into an unchecked IndexOutOfBoundsException carrying both
        // numbers, before any native key accessor runs.
        if ((pos < 0) || (pos >= count))
            throw new IndexOutOfBoundsException("Position " + pos + " is invalid (count is " + count + ")");
    }
    

    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#isAllowDuplicateRecords()
     */
    @Override
    public boolean isAllowDuplicateRecords()
    {
        return nIsDuplicateRecordsAllowed(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setAllowDuplicateRecords(boolean)
     */
    @Override
    public void setAllowDuplicateRecords(boolean allow)
    throws DesignSdkException
    {
        nSetDuplicateRecordsAllowed(ref, controlNumber, allow);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#keyCount()
     */
    @Override
    public int keyCount()
    {
        return nSortCount(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#getPosition()
     */
    @Override
    public int getPosition()
    {
        // Reports the raw engine value without validation, which checkPosition may still reject.
        return nGetFieldPosition(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setPosition(int)
     */
    @Override
    public void setPosition(int pos)
    throws DesignSdkException
    {
        // No range check happens in Java; any rejection comes back through the DesignSdkException
        // the native call declares.
        nSetFieldPosition(ref, controlNumber, pos);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#getKeyExpression()
     */
    @Override
    public String getKeyExpression()
    {
        checkPosition();
        return nGetFieldExpression(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setKeyExpression(java.lang.String)
     */
    @Override
    public void setKeyExpression(String expression)
    throws DesignSdkException
    {
        checkPosition();
        nSetFieldExpression(ref, controlNumber, expression);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#getKeyDefinition()
     */
    @Override
    public String getKeyDefinition()
    {
        checkPosition();
        return nGetFieldDefinition(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setKeyDefinition(java.lang.String)
     */
    @Override
    public void setKeyDefinition(String definition)
    throws DesignSdkException
    {
        checkPosition();
        nSetFieldDefinition(ref, controlNumber, definition);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#getKeyLength()
     */
    @Override
    public long getKeyLength()
    {
        checkPosition();
        return nGetFieldLength(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setKeyLength(long)
     */
    @Override
    public void setKeyLength(long length)
    throws DesignSdkException
    {
        checkPosition();
        nSetFieldLength(ref, controlNumber, length);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#getKeyType()
     */
    @Override
    public FieldType getKeyType()
    {
        checkPosition();
        // FieldType.valueOf turns the engine's integer type code into a FieldType.
        return FieldType.valueOf(nGetFieldType(ref, controlNumber));
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setKeyType(com.dornenor.di.designsdk.map.FieldType)
     */
    @Override
    public void setKeyType(FieldType type)
    throws DesignSdkException
    {
        checkPosition();
        // Writes the type's integer code; a null type throws NullPointerException once the
        // position check has passed.
        nSetFieldType(ref, controlNumber, type.getIntVal());
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#isKeyAscending()
     */
    @Override
    public boolean isKeyAscending()
    {
        checkPosition();
        return nIsSortAscending(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#setKeyAscending(boolean)
     */
    @Override
    public void setKeyAscending(boolean ascending)
    throws DesignSdkException
    {
        checkPosition();
        nSetSortAscending(ref, controlNumber, ascending);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#deleteKey()
     */
    @Override
    public void deleteKey()
    {
        // Deleting needs a valid current key; which key is current afterwards is left to the
        // engine.
        checkPosition();
        nDeleteField(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#clearKeys()
     */
    @Override
    public void clearKeys()
    {
        // Removes every key without a position check, so it is allowed on an empty list.
        nClearSortLogic(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#insertKeyBefore()
     */
    @Override
    public void insertKeyBefore()
    throws DesignSdkException
    {
        // Not position-checked, so it can add the first key to an empty list; per the interface,
        // the new key becomes current.
        nInsertFieldBefore(ref, controlNumber);
    }
    

    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SortInterface#insertKeyAfter()
     */
    @Override
    public void insertKeyAfter()
    throws DesignSdkException
    {
        nInsertFieldAfter(ref, controlNumber);
    }


    /**
     * Native bridge: every call takes the engine reference and control number, and the key calls
     * act on the engine's current position. The setters, plus the position and insert calls,
     * declare DesignSdkException.
     */
    private static native int nSortCount(int ref, int controlNumber);
    private static native int nGetFieldPosition(int ref, int controlNumber);
    private static native void nSetFieldPosition(int ref, int controlNumber, int pos)
                                                        throws DesignSdkException;
    private static native boolean nIsDuplicateRecordsAllowed(int ref, int controlNumber);
    private static native void nSetDuplicateRecordsAllowed(int ref, int controlNumber, boolean allow)
                                                        throws DesignSdkException;
    private static native boolean nIsSortAscending(int ref, int controlNumber);
    private static native void nSetSortAscending(int ref, int controlNumber, boolean ascending)
                                                        throws DesignSdkException;
    private static native String nGetFieldDefinition(int ref, int controlNumber);
    private static native void nSetFieldDefinition(int ref, int controlNumber, String definition)
                                                        throws DesignSdkException;
    private static native String nGetFieldExpression(int ref, int controlNumber);
    private static native void nSetFieldExpression(int ref, int controlNumber, String expression)
                                                        throws DesignSdkException;
    private static native long nGetFieldLength(int ref, int controlNumber);
    private static native void nSetFieldLength(int ref, int controlNumber, long length)
                                                        throws DesignSdkException;
    private static native int nGetFieldType(int ref, int controlNumber);
    private static native void nSetFieldType(int ref, int controlNumber, int type)
                                                        throws DesignSdkException;


    private static native void nInsertFieldBefore(int ref, int controlNumber)
                                                        throws DesignSdkException;
    private static native void nInsertFieldAfter(int ref, int controlNumber)
                                                        throws DesignSdkException;
    private static native void nDeleteField(int ref, int controlNumber);
    private static native void nClearSortLogic(int ref, int controlNumber);
}
