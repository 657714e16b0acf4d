/*
 * Represents the events attached to a native object identified by ref and hands out EventHandler
 * and EventInfo handles built from that reference and an index. Two nested variants share the read
 * paths: one rejects every add, remove or move with a DesignSdkException, and the other passes
 * them to native code after bounds checks. Lookups from type or name to info scan the available
 * event types linearly. duplicateInto copies all events from this list into another and chooses
 * between appending and overwriting by the target's modifiability.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;

public abstract class EventList {
	protected final int ref;

	public EventList(int ref) {
		this.ref = ref;
	}
	
	/**
	 * For a modifiable target, a new event of the same type is appended. Otherwise the event
	 * already at the same index in the target is overwritten, so a fixed target needs at least as
	 * many events as this list, or getEvent throws IndexOutOfBoundsException.
	 */
	void duplicateInto(EventList target) throws DesignSdkException {
		for (int evno=0; evno < eventCount(); evno++) {
			EventHandler event = getEvent(evno);
			EventHandler tevent = target.isModifiable()?target.addEvent(event.getType()):target.getEvent(evno);
			event.duplicateInto(tevent);
		}
	}
	
	public abstract boolean isModifiable();
	public abstract EventHandler addEvent(int type) throws DesignSdkException;
	public abstract void removeEvent(EventHandler event) throws DesignSdkException;
	public abstract void moveEvent(int from, int to) throws DesignSdkException;
	
	public int eventCount() {
		return nEventCount(ref);
	}
	
	public EventHandler getEvent(int idx) {
		if (idx < 0 || idx >= nEventCount(ref)) {
			throw new IndexOutOfBoundsException("Index " + idx + " is out of bounds (0 <= idx < " + nEventCount(ref));
		}
		// The handler gets its matching type info right away, which costs one native type query
		// plus a scan of the available types.
		EventHandler eh = new EventHandler(this.ref, idx);
		eh.setEventInfo(getEventInfoByType(eh.getType()));
		return eh;
	}
	
	public int availableEventCount() {
		return nAvailableEventCount(ref);
	}
	
	public EventInfo getEventInfo(int idx) {
		if (idx < 0 || idx >= nAvailableEventCount(ref)) {
			throw new IndexOutOfBoundsException("Index " + idx + " is out of bounds (0 <= idx < " + nAvailableEventCount(ref));
		}
		return new EventInfo(ref, idx);
	}
	
	public EventInfo getEventInfoByType(int type) {
		for (int i=0; i < nAvailableEventCount(ref); i++) {
			EventInfo info = getEventInfo(i);
			if (info.getEventType()==type) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * The comparison ignores case and the first match wins; null is returned when nothing matches,
	 * including for a null name.
	 */
	public EventInfo getEventInfoByName(String name) {
		for (int i=0; i< nAvailableEventCount(ref); i++) {
			EventInfo info = getEventInfo(i);
			if (info.getName().equalsIgnoreCase(name)) {
				return info;
			}
		}
		return null;
	}
		
	static class ImmutableEventList extends EventList {
		ImmutableEventList(int ref) {
			super(ref);
		}

		@Override
		public boolean isModifiable() {
			return false;
		}

		@Override
		public EventHandler addEvent(int type) throws DesignSdkException {
			throw new DesignSdkException(ErrorCodes.CTRL_INVALID_EVENT_ACTION, "Event list is not modifyable");
		}

		@Override
		public void removeEvent(EventHandler event) throws DesignSdkException {
			throw new DesignSdkException(ErrorCodes.CTRL_INVALID_EVENT_ACTION, "Event list is not modifyable");
		}

		@Override
		public void moveEvent(int from, int to) throws DesignSdkException {
			throw new DesignSdkException(ErrorCodes.CTRL_INVALID_EVENT_ACTION, "Event list is not modifyable");
		}
	}
	
	static class ModifyableEventList extends EventList {
		ModifyableEventList(int ref) {
			super(ref);
		}

		@Override
		public boolean isModifiable() {
			return true;
		}

		@Override
		public EventHandler addEvent(int type) throws DesignSdkException {
			EventHandler eh = new EventHandler(this.ref,nAddEvent(this.ref, type));
			eh.setEventInfo(getEventInfoByType(eh.getType()));
			return eh; 
		}

		@Override
		public void removeEvent(EventHandler event) throws DesignSdkException {
			// The handler's stored position is checked against the current event count before the
			// native delete.
			if (event.getEventNum() < 0 || event.getEventNum() >= eventCount()) {
				throw new IndexOutOfBoundsException("Event number out of bounds in removeEvent");
			}
			nDeleteEvent(this.ref,event.getEventNum());
		}
		
		@Override
		public void moveEvent(int from, int to) throws DesignSdkException {
			// Returns before the bounds checks, so equal indices are accepted even when they are
			// out of range.
			if (from == to ) {
				return;
			}
			if (from < 0 || from >= eventCount()) {
				throw new IndexOutOfBoundsException("'from' index out of bounds in moveEvent");
			}
			if (to < 0 || to >= eventCount()) {
				throw new IndexOutOfBoundsException("'to' index out of bounds in moveEvent");
			}
			nMoveEvent(this.ref,from, to);
		}
	}
			
	private native static int nAvailableEventCount(int ref);
	private native static int nEventCount(int ref);
	private native static int nAddEvent(int ref, int type) throws DesignSdkException;
	private native static void nDeleteEvent(int ref, int idx);
	private native static void nMoveEvent(int ref, int from, int to);
}
