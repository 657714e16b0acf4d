// Engine stand-in: the data type catalogue of a control's connector, read by index.
package didesignshim;

final class DatatypeInfoHandler {
    private DatatypeInfoHandler() {
    }

    /** A catalogue row serves every property of a data type. */
    static Node node(int ref, int controlNumber, int index) {
        Maps.control(ref, controlNumber);
        return Layouts.TYPES.get(index);
    }

    static int nCount(int ref, int controlNumber) {
        Maps.control(ref, controlNumber);
        return Layouts.TYPES.size();
    }

    static int nIndexOf(int ref, int controlNumber, int code) {
        Maps.control(ref, controlNumber);
        return Layouts.typeIndex("TypeCode", code);
    }

    static int nIndexOfName(int ref, int controlNumber, String name) {
        Maps.control(ref, controlNumber);
        return Layouts.typeIndex("TypeName", name);
    }
}
