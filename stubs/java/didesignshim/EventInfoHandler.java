// Engine stand-in: the event types an event list offers (name, description, type code).
package didesignshim;

final class EventInfoHandler {
    private EventInfoHandler() {
    }

    /** The catalogue entry serves Name, Description and Type. */
    static Node node(int ref, int idx) {
        Events.events(ref);
        return Events.EVENTS.get(idx);
    }
}
