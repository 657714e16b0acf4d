/*
 * Reads and writes a control's sample-testing settings directly in the engine through static
 * native calls keyed by ref and controlNumber. It holds no other state, so each getter returns the
 * engine's current value. duplicateInto copies all four settings to another SampleInterface.
 */
package com.dornenor.di.designsdk.map;

public class SampleLogic
implements SampleInterface
{
    /**
     * Engine reference and control number, passed unchanged to every native call.
     */
    private int     ref;
    private int     controlNumber;
    
    
    /*package*/SampleLogic(int ref, int controlNumber)
    {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }


    /*package*/void duplicateInto(SampleInterface other)
    {
        // Each value is read from the engine and written to the target, type first. If the stored
        // type code matches no SampleType, getType yields null, and a SampleLogic target's setType
        // then throws NullPointerException.
        other.setType(this.getType());
        other.setSampleEnabled(this.isSampleEnabled());
        other.setStart(this.getStart());
        other.setCount(this.getCount());
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#isSampleEnabled()
     */
    @Override
    public boolean isSampleEnabled()
    {
        return nGetSampleLogicEnabled(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#setSampleEnabled(boolean)
     */
    @Override
    public void setSampleEnabled(boolean enable)
    {
        nSetSampleLogicEnabled(ref, controlNumber, enable);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#getType()
     */
    @Override
    public
    SampleType getType()
    {
        // Converts the engine's integer code with SampleType.valueOf(int), which returns null for
        // an unknown code; for example, 2 maps to EVERYN and 7 maps to null.
        return SampleType.valueOf(nGetSampleLogicType(ref, controlNumber));
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#setType(com.dornenor.di.designsdk.map.SampleInterface.SampleType)
     */
    @Override
    public
    void setType(SampleType type)
    {
        // Stores the enum's integer code (ALL 0, RANGE 1, EVERYN 2); a null type throws
        // NullPointerException.
        nSetSampleLogicType(ref, controlNumber, type.getIntValue());
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#getStart()
     */
    @Override
    public long getStart()
    {
        return nGetSampleLogicStart(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#setStart(long)
     */
    @Override
    public
    void setStart(long start)
    {
        nSetSampleLogicStart(ref, controlNumber, start);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#getCount()
     */
    @Override
    public long getCount()
    {
        return nGetSampleLogicCount(ref, controlNumber);
    }


    /*
     * (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.SampleInterface#setCount(long)
     */
    @Override
    public
    void setCount(long count)
    {
        nSetSampleLogicCount(ref, controlNumber, count);
    }


    private static native int nGetSampleLogicType(int ref, int controlNumber);
    private static native void nSetSampleLogicType(int ref, int controlNumber, int type);
    private static native boolean nGetSampleLogicEnabled(int ref, int controlNumber);
    private static native void nSetSampleLogicEnabled(int ref, int controlNumber, boolean enable);
    private static native long nGetSampleLogicStart(int ref, int controlNumber);
    private static native void nSetSampleLogicStart(int ref, int controlNumber, long start);
    private static native long nGetSampleLogicCount(int ref, int controlNumber);
    private static native void nSetSampleLogicCount(int ref, int controlNumber, long count);
}
