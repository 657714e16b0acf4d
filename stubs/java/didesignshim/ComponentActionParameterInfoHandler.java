// Engine stand-in: what the catalogue says about each parameter of a component step's action.
package didesignshim;

final class ComponentActionParameterInfoHandler {
    private ComponentActionParameterInfoHandler() {
    }

    /** The catalogue entry of the parameter: Name, Prompt, Description, DefaultValue, Type, REquired. */
    static Node node(int ref, String name, int parameterNum) {
        return Processes.parameters(Processes.step(ref, name)).get(parameterNum);
    }
}
