// Engine stand-in: the events of an event list (add, delete, move) and the number of event types.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class EventListHandler {
    private EventListHandler() {
    }

    static int nAvailableEventCount(int ref) {
        Events.events(ref);
        return Events.EVENTS.size();
    }

    static int nEventCount(int ref) {
        return Events.events(ref).size();
    }

    /** Appends an event of a catalogue type (25043 for another) and gives its index. */
    static int nAddEvent(int ref, int type) throws DesignSdkException {
        if (Events.find(Events.EVENTS, "Type", type) == null) {
            throw Engine.fail(25043, "Unknown event type " + type);
        }
        Events.events(ref).add(new Node("Type", type));
        return Events.events(ref).size() - 1;
    }

    static void nDeleteEvent(int ref, int idx) {
        Events.events(ref).remove(idx);
    }

    static void nMoveEvent(int ref, int from, int to) {
        Layouts.move(Events.events(ref), from, to);
    }
}
