/*
 * Holds one link's map reference, control reference and link index, and each getter hands all
 * three to a native call, so paths and events are read fresh rather than cached here.
 */
package com.dornenor.di.designsdk.map;

public class ControlLink {
	
	private int mapref;
	private int ctrlref;
	private int linkIndex;
	
	ControlLink(int mapref, int ctrlref, int linkIndex) {
		this.mapref = mapref;
		this.ctrlref = ctrlref;
		this.linkIndex = linkIndex;
	}

	public String getSourcePath() {
		return nGetSourcePath(mapref, ctrlref, linkIndex);
	}
	
	private static native String nGetSourcePath(int mapref, int ctrlref, int linkIdx);

	public String getTargetPath() {
		return nGetTargetPath(mapref, ctrlref, linkIndex);
	}
	
	private static native String nGetTargetPath(int mapref, int ctrlref, int linkIdx);

	/**
	 * Each call wraps a newly fetched native event handle in a new modifiable list.
	 */
	public EventList getEvents() {
		return new EventList.ModifyableEventList(nGetEvents(mapref, ctrlref, linkIndex));
	}
	
	private static native int nGetEvents(int mapref, int ctrlref, int linkIdx);
	
	int getLinkIndex() {
		return linkIndex;
	}
}
