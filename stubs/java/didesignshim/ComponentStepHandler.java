// Engine stand-in: a component step (its component, the actions that component allows, the chosen action).
package didesignshim;

import java.util.List;

final class ComponentStepHandler {
    private ComponentStepHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.step(ref, name);
    }

    static void nSetComponent(int ref, String name, int componentType, String componentName) {
        Processes.step(ref, name).set("Component", componentName).set("ComponentCategory", componentType);
    }

    /** The actions of the step's component category; none while the step has no component. */
    static void nAvailableActions(int ref, String name, List<String> actions) {
        Node s = Processes.step(ref, name);
        if (!s.str("Component").isEmpty()) {
            Processes.fill(actions, Processes.ACTIONS.get(s.num("ComponentCategory")));
        }
    }

    /** Choosing another action drops the parameter values of the previous one. */
    static void nSetActionType(int ref, String name, int actionType) {
        Node s = Processes.step(ref, name);
        s.set("ActionType", actionType);
        s.lists.remove("parameters");
    }

    /** An option set on the step, else the one set on its component. */
    static String nGetOptionValue(int ref, String name, String option, String actionType) {
        Node s = Processes.step(ref, name);
        String value = Processes.getOption(s, option);
        if (value == null && !s.str("Component").isEmpty()) {
            value = Processes.getOption(Processes.component(ref, s.num("ComponentCategory"), s.str("Component")), option);
        }
        return value;
    }
}
