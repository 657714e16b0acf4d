// Engine stand-in: a control's schema reference (name and version information) and its schema files.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class SchemaRefImplHandler {
    private SchemaRefImplHandler() {
    }

    /** The reference serves Name, Description, Author, Creator, Version, DateModified and DateCreated. */
    static Node node(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "schemaRef");
    }

    /** A schema file into the control's layout. */
    static void nLoad(int ref, int controlNumber, String filename, String zipkey) throws DesignSdkException {
        MapFiles.loadSchema(ref, controlNumber, filename, zipkey);
    }

    static void nSave(int ref, int controlNumber, String filename) throws DesignSdkException {
        MapFiles.saveSchema(ref, controlNumber, filename);
    }
}
