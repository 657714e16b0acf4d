/*
 * Works with a list of filters held natively and reached through the ref and controlNumber pair,
 * which every method passes to a static native call. A single cursor picks the filter to work on:
 * setPosition moves it, and getExpression and setExpression act on the filter under it, after
 * checkPosition checks its range. duplicateInto walks that cursor to copy the record limit and
 * every expression into another FilterInterface.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * A filter which uses internally defined logic to accept or reject records
 * from a service context.
 *
 */
public class FilterLogic implements FilterInterface {

    /**
     * The ref and controlNumber values are set once in the constructor and passed as given to
     * every native call.
     */
    private int ref;
    private int controlNumber;

    public FilterLogic(int ref, int controlNumber){
        this.ref = ref;
        this.controlNumber = controlNumber;
    }

    /**
     * The limit is copied first, then each filter in turn. For each index i, this cursor moves to
     * i, a blank filter is added to the target, and the target's cursor moves to i before the
     * expression is set. With zero filters only the limit is copied. Afterwards this object's
     * cursor stays on the last filter.
     */
    void duplicateInto( FilterInterface target )throws DesignSdkException {
        target.setFilterRecordLimit(getFilterRecordLimit());

        // filterCount() is read again on each pass rather than cached.
        for(int i = 0; i < filterCount(); i++){
            setPosition(i);
            target.insertFilterAfter();
            target.setPosition(i);
            target.setExpression(getExpression());
		}

    }

    /**
     * Both values are read fresh from native code on each call. With a count of 3, positions 0 to
     * 2 pass and position 3 throws. With a count of 0, every position throws. The exception is the
     * unchecked IndexOutOfBoundsException, not DesignSdkException.
     */
    private void checkPosition() throws DesignSdkException {

        int position = nGetFilterPosition(ref, controlNumber);
        int count = nFilterCount(ref, controlNumber);

        if( position < 0 || (position >= count) ) {
            throw new IndexOutOfBoundsException( "Position "+position+" is invalid (count is "+count+")");
        }
    }

	@Override
    public int filterCount() throws DesignSdkException {
        return nFilterCount(ref, controlNumber);
    }

	@Override
    public int getPosition() throws DesignSdkException {
        return nGetFilterPosition(ref, controlNumber);
    }

	@Override
    public void setPosition(int newPosition) throws DesignSdkException {
        nSetFilterPosition(ref, controlNumber, newPosition);
    }

	@Override
    public String getExpression() throws DesignSdkException {
        checkPosition();
        return nGetFilterExpression(ref, controlNumber);
    }

	@Override
    public void setExpression(String expression) throws DesignSdkException {
        checkPosition();
        nSetFilterExpression(ref, controlNumber, expression);
    }

	@Override
    public void deleteFilter() throws DesignSdkException {
        // Unlike the expression accessors, this does not check the position first.
        nDeleteFilter(ref, controlNumber);
    }

	@Override
    public void clearFilters() throws DesignSdkException {
        nClearFilterLogic(ref, controlNumber);
    }

	@Override
    public void insertFilterBefore() throws DesignSdkException {
        nInsertFilterBefore(ref, controlNumber);
    }

	@Override
    public void insertFilterAfter() throws DesignSdkException {
        nInsertFilterAfter(ref, controlNumber);
    }

	@Override
    public long getFilterRecordLimit() throws DesignSdkException {
        return nGetFilterRecordLimit(ref, controlNumber);
    }

	@Override
    public void setFilterRecordLimit(long limit) throws DesignSdkException {
        nSetFilterRecordLimit(ref, controlNumber, limit);
    }

    //
    // JNI methods
    //

    private static native int nFilterCount(int ref, int controlNumber) throws DesignSdkException;
    private static native int nGetFilterPosition(int ref, int controlNumber) throws DesignSdkException;
    private static native void nSetFilterPosition(int ref, int controlNumber, int newPosition) throws DesignSdkException;

    private static native long nGetFilterRecordLimit(int ref, int controlNumber) throws DesignSdkException;
    private static native void nSetFilterRecordLimit(int ref, int controlNumber, long limit)throws DesignSdkException;

    private static native String nGetFilterExpression(int ref, int controlNumber) throws DesignSdkException;
    private static native void nSetFilterExpression(int ref, int controlNumber, String expression) throws DesignSdkException;

    private static native void nInsertFilterBefore(int ref, int controlNumber) throws DesignSdkException;
    private static native void nInsertFilterAfter(int ref, int controlNumber) throws DesignSdkException;
    private static native void nDeleteFilter(int ref, int controlNumber) throws DesignSdkException;
    private static native void nClearFilterLogic(int ref, int controlNumber) throws DesignSdkException;

}
