/*
 * Wraps one event of a native event list as a handle made of the list reference and the event's
 * position. Every query and edit of type, condition, parameters and the two action lists is passed
 * on to static native methods. Only the attached EventInfo is kept on the Java side, and EventList
 * fills it in when it creates the handle. Actions come back as fresh EventAction handles built
 * from the same reference and event number, and counts are re-read from native code on each call.
 * duplicateInto copies one handler's contents into another by reading through its own getters and
 * writing through the target's setters.
 */
package com.dornenor.di.designsdk.map;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
	/**
	 * Added to an else-branch index in getElseAction so the resulting EventAction index falls in a
	 * range separate from then-branch actions; for example, else index 2 becomes 4098.
	 */
	private static final int ELSE_ACTION_OFFSET = 4096;
	
	private int ref;
	private int eventNum;
	/**
	 * Descriptive metadata for this event's type, set by whoever creates the handle; it can be
	 * null when the list has no available event type matching this event's type.
	 */
	private EventInfo eventInfo;

	EventHandler(int ref, int eventNum) {
		this.ref = ref;
		this.eventNum = eventNum;
	}
	
	/**
	 * Copies the info, the condition and the parameter values, then the actions and the else
	 * actions, into target. Actions are appended through addAction and addElseAction rather than
	 * overwritten, so a target that already holds actions ends up with both sets. Parameter values
	 * are written to the target at this handler's indexes 0 to count-1, without checking the
	 * target's own parameter count.
	 */
	void duplicateInto(EventHandler target) {
		target.setEventInfo(getEventInfo());
		target.setCondition(getCondition());
		for (int i=0; i<getParameterCount(); i++) {
			target.setParameterValue(i, getParameterValue(i));
		}
		for (int actionIdx = 0; actionIdx < getActionCount(); actionIdx++) {
			getAction(actionIdx).duplicateInto(target.addAction());
		}
		for (int elseIdx = 0; elseIdx < getElseActionCount(); elseIdx++) {
			getElseAction(elseIdx).duplicateInto(target.addElseAction());
		}
	}
	
	int getEventNum() {
		return eventNum;
	}

	public void setEventInfo(EventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	public EventInfo getEventInfo() {
		return eventInfo;
	}

	public int getType() {
		return nGetType(this.ref, this.eventNum);
	}

	public int getActionCount() {
		return nActionCount(this.ref, this.eventNum);
	}
	
	/**
	 * The index is checked against the live native count, and the returned handle carries the
	 * plain index with no offset.
	 */
	public EventAction getAction(int idx) {
		if (idx < 0 || idx >= getActionCount()) {
			throw new IndexOutOfBoundsException("Action index " + idx + " is out of bounds");
		}
		return new EventAction(ref, eventNum, idx);
	}

	public EventAction addAction() {
		int newAction = nAddAction(this.ref, this.eventNum);
		return new EventAction(ref, eventNum, newAction);
	}

	public void deleteAction(EventAction action) {
		nDeleteAction(this.ref, this.eventNum, action.getIndex());
	}
	
	/**
	 * Both positions must lie in 0 to count-1; a move onto the same position still reaches native
	 * code.
	 */
	public void moveAction(int pos, int newPos) {
		if (pos < 0 || pos >= getActionCount()) {
			throw new IndexOutOfBoundsException("Action position " + pos + " is out of bounds");
		}
		if (newPos < 0 || newPos >= getActionCount()) {
			throw new IndexOutOfBoundsException("Action target position " + newPos + " is out of bounds");
		}
		nMoveAction(this.ref, this.eventNum, pos, newPos);
	}
	
	public int getElseActionCount() {
		return nElseActionCount(this.ref, this.eventNum);
	}
	
	public EventAction getElseAction(int idx) {
		if (idx < 0 || idx >= getElseActionCount()) {
			throw new IndexOutOfBoundsException("Action index " + idx + " is out of bounds");
		}
		return new EventAction(ref, eventNum, idx+ELSE_ACTION_OFFSET);
	}

	public EventAction addElseAction() {
		int newAction = nAddElseAction(this.ref, this.eventNum);
		return new EventAction(ref, eventNum, newAction);
	}

	public void deleteElseAction(EventAction action) {
		nDeleteElseAction(this.ref, this.eventNum, action.getIndex());
	}
	
	public void moveElseAction(int pos, int newPos) {
		if (pos < 0 || pos >= getElseActionCount()) {
			throw new IndexOutOfBoundsException("Action position " + pos + " is out of bounds");
		}
		if (newPos < 0 || newPos >= getElseActionCount()) {
			throw new IndexOutOfBoundsException("Action target position " + newPos + " is out of bounds");
		}
		nMoveElseAction(this.ref, this.eventNum, pos, newPos);
	}
	
	public String getCondition() {
		return nGetCondition(this.ref, this.eventNum);
	}

	public void setCondition(String condition) {
		nSetCondition(this.ref, this.eventNum, condition);
	}
	
	/**
	 * Builds the name list by querying the native count on every loop pass and fetching each name
	 * by index; it returns an empty list when the count is zero.
	 */
	public List<String> getAvailableActions() {
		List<String> ret = new ArrayList<String>();
		for (int i=0; i<nGetAvailableActionCount(this.ref, this.eventNum); i++) {
			ret.add(nGetAvailableAction(this.ref, this.eventNum, i));
		}
		return ret;
	}
	
	public int getParameterCount() {
		return nParameterCount(this.ref, this.eventNum);
	}
	
	/**
	 * Returns an event-level parameter descriptor built with the three-argument constructor, so no
	 * action index is attached.
	 */
	public EventParameterInfo getParameter(int idx) {
		if (idx < 0 || idx >= getParameterCount()) {
			throw new IndexOutOfBoundsException("Parameter index " + idx + " is out of bounds");
		}
		return new EventParameterInfo(ref, eventNum, idx);
	}

	/**
	 * Unlike getParameter, this index is not bounds-checked here and goes straight to native code.
	 */
	public String getParameterValue(int parameter) {
		return nGetParameterValue(this.ref, this.eventNum, parameter);
	}
	
	public void setParameterValue(int parameter, String value) {
		nSetParameterValue(this.ref, this.eventNum, parameter, value);
	}
	
	private static native int nGetType(int ref, int eventNum);
	private static native int nActionCount(int ref, int eventNum);
	private static native int nAddAction(int ref, int eventNum);
	private static native void nDeleteAction(int ref, int eventNum, int actionIdx);
	private static native void nMoveAction(int ref, int eventNum, int pos, int newPos);
	private static native int nElseActionCount(int ref, int eventNum);
	private static native int nAddElseAction(int ref, int eventNum);
	private static native void nDeleteElseAction(int ref, int eventNum, int elseIdx);
	private static native void nMoveElseAction(int ref, int eventNum, int pos, int newPos);
	private static native int nGetAvailableActionCount(int ref, int eventNum);
	private static native String nGetAvailableAction(int ref, int eventNum, int idx);
	private static native int nParameterCount(int ref, int eventNum);
	private static native String nGetParameterValue(int ref, int eventNum, int parameter);
	private static native void nSetParameterValue(int ref, int eventNum, int parameter, String value);
	private static native String nGetCondition(int ref, int eventNum);
	private static native void nSetCondition(int ref, int eventNum, String condition);
}
