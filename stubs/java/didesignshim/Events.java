// Engine stand-in: event lists (of maps, controls, records and control links) and the catalogue of event and
// action types with their parameters.
//
// An event list is a Node in LISTS whose handle its owner keeps ("events"); it holds the list "events". An event
// holds its type code "Type", what the EventHandler natives store and the action lists "if" and "else"; an action
// holds its type name "type" (none until set) and what the EventAction natives store. A catalogue entry holds
// Type (events only), Name, Description, Requirements (actions only) and the list "params", whose entries hold
// what EventParameterInfo reads (ParameterType is the ParameterType ordinal plus 1) and the list "values".
package didesignshim;

import java.util.List;

public final class Events {
    public static final Handles<Node> LISTS = new Handles<>();
    /** Action indexes from this on address the else actions. */
    static final int ELSE = 4096;

    static final List<Node> EVENTS = List.of(
            event(1, "TransformationStarted", "Before the first record is read"),
            event(2, "TransformationEnded", "After the last record is written"),
            event(3, "RecordStarted", "A record was read"),
            event(4, "RecordEnded", "A record was processed"),
            event(5, "FieldChanged", "The value of a field changed",
                    param("Field", "field", "The field to watch", "", false, 13)),
            event(6, "ErrorFound", "An error was reported"));

    static final List<Node> ACTIONS = List.of(
            action("OutputRecord", "Writes the record to the target", 1,
                    param("Count", "count", "How many times", "1", true, 17)),
            action("OutputRecordSet", "Writes the records of a control", 0,
                    param("Control", "control", "The control to write", "", false, 10)),
            action("Execute", "Runs an expression", 0,
                    param("Expression", "expression", "The expression to run", "", false, 2)),
            action("ClearRecord", "Clears the record of a target", 0,
                    param("Target", "target", "The target to clear", "", false, 3)),
            action("LogMessage", "Writes a message to the log", 0,
                    param("Level", "level", "Message level", "Info", false, 16, "Info", "Warning", "Error"),
                    param("Message", "message", "The message text", "", false, 2)),
            action("Abort", "Stops the transformation", 0));

    private Events() {
    }

    private static Node event(int type, String name, String description, Node... params) {
        Node e = new Node("Type", type, "Name", name, "Description", description);
        e.list("params").addAll(List.of(params));
        return e;
    }

    private static Node action(String name, String description, int requirements, Node... params) {
        Node a = new Node("Name", name, "Description", description, "Requirements", requirements);
        a.list("params").addAll(List.of(params));
        return a;
    }

    private static Node param(String name, String internal, String description, String dflt, boolean optional,
            int type, String... values) {
        Node p = new Node("Name", name, "InternalName", internal, "Description", description, "DefaultValue", dflt,
                "Optional", optional, "ParameterType", type);
        for (String v : values) {
            p.list("values").add(new Node("value", v, "display", v));
        }
        return p;
    }

    /**
     * The stable handle of an owner's event list, made on first use; a fixed (V9) list holds one event of each
     * type, in catalogue order.
     */
    static int of(Node owner, boolean fixed) {
        if (kept(owner) != null) {
            return (Integer) owner.get("events");
        }
        Node list = new Node();
        if (fixed) {
            EVENTS.forEach(e -> list.list("events").add(new Node("Type", e.get("Type"))));
        }
        int handle = LISTS.add(list);
        owner.set("events", handle);
        return handle;
    }

    /** The live event list an owner (map, control, record, control link) keeps, or null. */
    static Node kept(Node owner) {
        Object h = owner.get("events");
        return h == null ? null : LISTS.get((Integer) h);
    }

    /** The event list of a map: fixed for a V9 map. */
    public static int ofMap(int ref) {
        Node map = Maps.map(ref);
        return of(map, !map.flag("v10"));
    }

    /** The event list of a control: fixed for a V9 control. */
    public static int ofControl(int ref, int controlNumber) {
        return of(Maps.control(ref, controlNumber), !Layouts.v10(ref, controlNumber));
    }

    static List<Node> events(int ref) {
        Node list = LISTS.get(ref);
        if (list == null) {
            throw new IndexOutOfBoundsException("No event list " + ref);
        }
        return list.list("events");
    }

    static Node event(int ref, int eventNum) {
        return events(ref).get(eventNum);
    }

    /** The if actions of an event, or its else actions for an index from ELSE on. */
    static List<Node> actions(int ref, int eventNum, int actionNum) {
        return event(ref, eventNum).list(actionNum >= ELSE ? "else" : "if");
    }

    static Node action(int ref, int eventNum, int actionNum) {
        return actions(ref, eventNum, actionNum).get(actionNum % ELSE);
    }

    /** The catalogue entry of an event's type. */
    static Node eventType(int ref, int eventNum) {
        return find(EVENTS, "Type", event(ref, eventNum).get("Type"));
    }

    /** The catalogue entry of an action's type, or null while it has none. */
    static Node actionType(int ref, int eventNum, int actionNum) {
        Object type = action(ref, eventNum, actionNum).get("type");
        return type == null ? null : find(ACTIONS, "Name", type);
    }

    static Node find(List<Node> catalogue, String key, Object value) {
        for (Node n : catalogue) {
            if (n.get(key).equals(value)) {
                return n;
            }
        }
        return null;
    }
}
