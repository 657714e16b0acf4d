// Engine stand-in: the type of an event's action (name, description, requirements, parameter count).
package didesignshim;

final class EventActionTypeHandler {
    private EventActionTypeHandler() {
    }

    /** The catalogue entry of the action's type serves Description and Requirements (empty while untyped). */
    static Node node(int ref, int eventNum, int actionNum) {
        Node t = Events.actionType(ref, eventNum, actionNum);
        return t == null ? new Node() : t;
    }

    /** Null while the action has no type. */
    static String nGetName(int ref, int eventNum, int actionNum) {
        return (String) node(ref, eventNum, actionNum).get("Name");
    }

    static int nParameterCount(int ref, int eventNum, int actionNum) {
        return node(ref, eventNum, actionNum).list("params").size();
    }
}
