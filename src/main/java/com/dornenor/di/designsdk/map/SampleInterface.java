package com.dornenor.di.designsdk.map;

/**
 * Wizard sample testing logic for a map.
 */
public interface SampleInterface
{
    /*
     * Sample logic type.
     */
    public enum SampleType
    {
        /** SLT_TYPE_ALL */          ALL(0),
        /** SLT_TYPE_RANGE */        RANGE(1),
        /** SLT_TYPE_EVERYN */       EVERYN(2);
        
        /**
         * The code shared with the native engine. valueOf(int) maps it back.
         */
        private int intValue;


        SampleType(int intValue)
        {
            this.intValue = intValue;
        }


        public int getIntValue()
        {
            return intValue;
        }


        /**
         * Returns null for a code that matches no constant, for example 3.
         */
        public static SampleType valueOf(int value)
        {
            for (SampleType st : SampleType.values())
                if (st.getIntValue() == value)
                    return st;
            return null;
        }
    }


    /*
     * Return whether the sample logic is to be used.
     * 
     */
    public boolean isSampleEnabled();
    /*
     * Enable or disable the use of sample logic.
     * 
     * @param enable
     */
    public void setSampleEnabled(boolean enable);

    /*
     * Gets the type of sample logic.
     * 
     */
    public SampleType getType();
    /*
     * @param newType
     */
    public void setType(SampleType newType);
    
    /*
     * Start record of sample logic.
     * 
     */
    public long getStart();
    /*
     * @param newStart
     */
    public void setStart(long newStart);

    /*
     * Record count of sample logic.
     * 
     */
    public long getCount();
    /*
     * @param newCount
     */
    public void setCount(long newCount);
}
