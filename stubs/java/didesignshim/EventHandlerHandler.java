// Engine stand-in: one event of a list (actions, else actions, offered action types, parameter count).
package didesignshim;

import java.util.List;

final class EventHandlerHandler {
    private EventHandlerHandler() {
    }

    /** The event serves Type, Condition and ParameterValue. */
    static Node node(int ref, int eventNum) {
        return Events.event(ref, eventNum);
    }

    static int nActionCount(int ref, int eventNum) {
        return node(ref, eventNum).list("if").size();
    }

    static int nAddAction(int ref, int eventNum) {
        return add(node(ref, eventNum).list("if"));
    }

    private static int add(List<Node> actions) {
        actions.add(new Node());
        return actions.size() - 1;
    }

    static void nDeleteAction(int ref, int eventNum, int actionIdx) {
        node(ref, eventNum).list("if").remove(actionIdx);
    }

    static void nMoveAction(int ref, int eventNum, int pos, int newPos) {
        Layouts.move(node(ref, eventNum).list("if"), pos, newPos);
    }

    static int nElseActionCount(int ref, int eventNum) {
        return node(ref, eventNum).list("else").size();
    }

    /** The new else action's index, from Events.ELSE on. */
    static int nAddElseAction(int ref, int eventNum) {
        return Events.ELSE + add(node(ref, eventNum).list("else"));
    }

    /** Takes the index with or without the Events.ELSE offset. */
    static void nDeleteElseAction(int ref, int eventNum, int elseIdx) {
        node(ref, eventNum).list("else").remove(elseIdx % Events.ELSE);
    }

    static void nMoveElseAction(int ref, int eventNum, int pos, int newPos) {
        Layouts.move(node(ref, eventNum).list("else"), pos, newPos);
    }

    static int nGetAvailableActionCount(int ref, int eventNum) {
        node(ref, eventNum);
        return Events.ACTIONS.size();
    }

    static String nGetAvailableAction(int ref, int eventNum, int idx) {
        node(ref, eventNum);
        return Events.ACTIONS.get(idx).str("Name");
    }

    static int nParameterCount(int ref, int eventNum) {
        return Events.eventType(ref, eventNum).list("params").size();
    }
}
