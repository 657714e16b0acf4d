package com.dornenor.di.designsdk.map;

/**
 * Handle to one action, identified by ref, event number and action number. The type, parameters
 * and comment are read and written on the native side on each call.
 */
public class EventAction {

    private int ref;
    private int eventNum;
    private int actionNum;

    public EventAction(int ref, int eventNum, int actionNum) {
        this.ref = ref;
        this.eventNum = eventNum;
        this.actionNum = actionNum;
    }

    /**
     *
     * Copies this <code>EventAction</code>'s type and all its parameter values into another <code>EventAction</code>.
     *
     * @param act the <code>EventAction</code> that receives the copy
     */
    void duplicateInto(EventAction act) {
        EventActionType type = this.getType();
        // The type is copied first. The loop then copies as many parameters as that type declares,
        // by 0-based index; an action with no type has none, and its copy stays without a type.
        act.setType(type);
        for (int p = 0; type != null && p < type.getParameterCount(); p++) {
            act.setParameterValue(p, this.getParameterValue(p));
        }
    }

    /**
     * Returns an {@link EventActionType} describing this <code>EventAction</code>.
     *
     * @return a reference to an {@link EventActionType} object, or null if it has no name
     */
    public EventActionType getType() {
        // A new descriptor is built on each call for the same slots. An action whose type name is
        // null counts as having no type.
        EventActionType type = new EventActionType(ref, eventNum, actionNum);
        if (type.getName() != null) {
            return type;
        } else {
            return null;
        }
    }

    /**
     * Sets the {@link EventActionType} describing this <code>EventAction</code>.
     *
     * @param type reference to an {@link EventActionType} object
     */
    public void setType(EventActionType type) {
        // A null type, or one whose name is null, is ignored and leaves the action unchanged.
        if ((type != null) && (type.getName() != null)) {
            this.nSetActionType(ref, eventNum, actionNum, type.getName());
        }
    }

    /**
     * Sets the name of a new {@link EventActionType}
     * describing this <code>EventAction</code>
     *
     * @param type a String with the new name
     */
    public void setType(String type) {
        // A null name is ignored. Any other string is passed to the native side as-is.
        if (type != null) {
            this.nSetActionType(ref, eventNum, actionNum, type);
        }
    }

    /**
     * Gets the value of an {@link EventAction} parameter
     *
     * @param parameter the parameter number (0 based)
     *
     * @return String representing parameter's value
     */
    public String getParameterValue(int parameter) {
        return nGetParameterValue(ref, eventNum, actionNum, parameter);
    }

    /**
     * Sets the value of an {@link EventAction} parameter
     *
     * @param parameter the parameter number (0 based)
     *
     * @param value parameter's value
     */
    public void setParameterValue(int parameter, String value) {
        nSetParameterValue(ref, eventNum, actionNum, parameter, value);
    }

    /**
     * Returns the action number this handle was built with, not a value read from the native side.
     */
    public int getIndex() {
        return actionNum;
    }

    /**
     * Returns this <code>EventAction</code>'s comment
     *
     * @return the comment
     */
    public String getComment() {
        return nGetComment(ref, eventNum, actionNum);
    }

    /**
     * Sets this <code>EventAction</code>'s comment
     *
     * @param comment the new comment
     */
    public void setComment(String comment) {
        nSetComment(ref, eventNum, actionNum, comment);
    }


    private static native String nGetParameterValue(int ref, int eventNum, int actionNum, int parameter);

    private static native void nSetParameterValue(int ref, int eventNum, int actionNum, int parameter, String value);

    private static native void nSetActionType(int ref, int eventNum, int actionNum, String type);

    private static native String nGetComment(int ref, int eventNum, int actionNum);

    private static native void nSetComment(int ref, int eventNum, int actionNum, String value);

}
