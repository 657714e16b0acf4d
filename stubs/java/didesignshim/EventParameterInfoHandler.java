// Engine stand-in: a parameter of an event's type (action number -1) or of an action's type, and its allowed values.
package didesignshim;

final class EventParameterInfoHandler {
    private EventParameterInfoHandler() {
    }

    /** The catalogue's parameter serves Name, InternalName, Description, DefaultValue, Optional, ParameterType. */
    static Node node(int ref, int eventNum, int actionNum, int parameterNum) {
        Node type = actionNum == -1 ? Events.eventType(ref, eventNum) : Events.actionType(ref, eventNum, actionNum);
        return type.list("params").get(parameterNum);
    }

    static int nGetAllowedValueCount(int ref, int eventNum, int actionNum, int parameterNum) {
        return node(ref, eventNum, actionNum, parameterNum).list("values").size();
    }

    static String nGetAllowedValue(int ref, int eventNum, int actionNum, int parameterNum, int index) {
        return node(ref, eventNum, actionNum, parameterNum).list("values").get(index).str("value");
    }

    static String nGetAllowedDisplay(int ref, int eventNum, int actionNum, int parameterNum, int index) {
        return node(ref, eventNum, actionNum, parameterNum).list("values").get(index).str("display");
    }
}
