// Engine stand-in: one action of an event (its type); its parameter values and comment are kept on the action.
package didesignshim;

final class EventActionHandler {
    private EventActionHandler() {
    }

    /** The action serves ParameterValue and Comment. */
    static Node node(int ref, int eventNum, int actionNum) {
        return Events.action(ref, eventNum, actionNum);
    }

    /** One of the catalogue's action types. */
    static void nSetActionType(int ref, int eventNum, int actionNum, String type) {
        Node t = Events.find(Events.ACTIONS, "Name", type);
        if (t == null) {
            throw new IllegalArgumentException("Unknown action type '" + type + "'");
        }
        node(ref, eventNum, actionNum).set("type", t.get("Name"));
    }
}
