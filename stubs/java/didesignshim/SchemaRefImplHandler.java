// Engine stand-in: a control's schema reference (name and version information).
package didesignshim;

final class SchemaRefImplHandler {
    private SchemaRefImplHandler() {
    }

    /** The reference serves Name, Description, Author, Creator, Version, DateModified and DateCreated. */
    static Node node(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "schemaRef");
    }
}
