package com.dornenor.di.designsdk.map;

/**
 * Describes the type of the action at the given ref, event and action numbers. Each getter queries
 * the native side live.
 */
public class EventActionType {

    /**
     * Read by ordinal from the native int, so the order must stay NONE = 0, SINGLE_MODE_TARGET =
     * 1, MULTI_MODE_TARGET = 2. Any other value throws ArrayIndexOutOfBoundsException.
     */
    public enum Requirements {
        NONE, SINGLE_MODE_TARGET, MULTI_MODE_TARGET;
    }

    private int ref;
    private int eventNum = -1;
    private int actionNum = -1;

    public EventActionType(int ref, int eventNum, int actionNum) {
        this.ref = ref;
        this.eventNum = eventNum;
        this.actionNum= actionNum;
    }

    /**
     * Gets the name of this <code>EventAction</code>
     *
     * @return event action type name
     */
    public String getName() {
        return nGetName(ref, eventNum, actionNum);
    }

    /**
     * Gets the description of this <code>EventAction</code>
     *
     * @return event action type description
     */
    public String getDescription() {
        return nGetDescription(ref, eventNum, actionNum);
    }

    /**
     * The types of requirements supported are NONE, SINGLE_MODE_TARGET, or MULTI_MODE_TARGET.
     *
     * @return the types of requirements supported
     */
    public Requirements getRequirements() {
        return Requirements.values()[nGetRequirements(ref, eventNum, actionNum)];
    }

    /**
     * Returns the number of {@link EventParameterInfo} that are available
     *
     * @return parameter count
     */
    public int getParameterCount() {
        return nParameterCount(ref, eventNum, actionNum);
    }

    /**
     * Returns a {@link EventParameterInfo} describing an {@link EventAction} parameter
     *
     * @param idx index for a specific event parameter
     *
     * @return reference to an {@link EventParameterInfo} object
     */
    public EventParameterInfo getParameter(int idx) {
        // Valid range is 0..getParameterCount()-1, and the count is re-read from the native side
        // on each call.
        if (idx < 0 || idx >=  getParameterCount()) {
            throw new IndexOutOfBoundsException("Parameter index "+ idx + " is out of bounds");
        }
        return new EventParameterInfo(ref, eventNum, actionNum, idx);
    }


    private static native String nGetName(int ref, int eventNum, int actionNum);
    private static native String nGetDescription(int ref, int eventNum, int actionNum);
    private static native int nGetRequirements(int ref, int eventNum, int actionNum);
    private static native int nParameterCount(int ref, int eventNum, int actionNum);

}
