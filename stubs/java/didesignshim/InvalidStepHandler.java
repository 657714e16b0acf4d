// Engine stand-in: a step of a type the process keeps but cannot run (its stored type and a message).
package didesignshim;

final class InvalidStepHandler {
    private InvalidStepHandler() {
    }

    static String nGetInvalidType(int ref, String name) {
        return Processes.step(ref, name).str("type");
    }

    static String nGetMessage(int ref, String name) {
        return message(nGetInvalidType(ref, name));
    }

    static String message(String type) {
        return "Steps of type " + type + " are not supported";
    }
}
