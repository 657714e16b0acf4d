// Engine stand-in: a target's update options (mode and three flags).
package didesignshim;

final class UpdateOptionsHandler {
    private UpdateOptionsHandler() {
    }

    /** The options serve UpdateMode (1 = first), AddMismatch, ReplaceFullRecord and UpdateNullFields. */
    static Node node(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "update", "UpdateMode", 1);
    }
}
