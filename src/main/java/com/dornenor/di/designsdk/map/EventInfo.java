/*
 * Read-only handle to one available event type, identified by a list reference and its position
 * among the available types; name, description and type number are fetched from native code on
 * each call.
 */
package com.dornenor.di.designsdk.map;

public class EventInfo {
	private int ref;
	private int idx;

	public EventInfo(int ref, int idx) {
		this.ref = ref;
		this.idx = idx;
	}
	
	public int getEventType() {
		return nGetType(this.ref, this.idx);
	}
	
	public String getName() {
		return nGetName(this.ref, this.idx);
	}
	
	public String getDescription() {
		return nGetDescription(this.ref, this.idx);
	}
	
	private native static String nGetName(int ref, int idx);
	private native static String nGetDescription(int ref, int idx);
	private native static int nGetType(int ref, int idx);
}
