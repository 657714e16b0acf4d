// Engine stand-in: the option set of a step, session, queue or component: the options set on it.
package didesignshim;

final class ProcessOptionsInterfaceHandler {
    private ProcessOptionsInterfaceHandler() {
    }

    /** Type is "step", "session", "queue" or "<category display>Component". */
    static int nFindOptions(int ref, String type, String name) {
        switch (type) {
            case "step":
                return Processes.optionSet(Processes.step(ref, name));
            case "session":
                return Processes.optionSet(Processes.session(ref, name));
            case "queue":
                return Processes.optionSet(Processes.component(ref, Processes.QUEUE, name));
            default:
                String display = type.substring(0, type.length() - "Component".length());
                return Processes.optionSet(Processes.component(ref, Processes.category(display), name));
        }
    }

    static int nOptionCount(int ref, int optionsRef) {
        return Processes.OPTION_SETS.get(optionsRef).props.size();
    }
}
