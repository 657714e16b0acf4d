// Engine stand-in: the data type of the current field, kept in step with the data type catalogue.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class FieldDatatypeHandler {
    private FieldDatatypeHandler() {
    }

    /** The current field serves its type code, name, alias, generic type, length and the other type properties. */
    static Node node(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.field(ref, controlNumber);
    }

    static void nSetFieldDataType(int ref, int controlNumber, int typeCode) throws DesignSdkException {
        Layouts.setType(node(ref, controlNumber), Layouts.typeIndex("TypeCode", typeCode));
    }

    /** A type name or alias of the catalogue. */
    static void nSetFieldDataTypeName(int ref, int controlNumber, String typeName) throws DesignSdkException {
        int row = Layouts.typeIndex("TypeName", typeName);
        Layouts.setType(node(ref, controlNumber), row >= 0 ? row : Layouts.typeIndex("Alias", typeName));
    }
}
