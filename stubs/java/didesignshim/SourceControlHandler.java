// Engine stand-in: a source's record index, current record type and (through ControlLinkHandler) control links.
package didesignshim;

final class SourceControlHandler {
    private SourceControlHandler() {
    }

    static void nResetRecordIndex(int ref, int controlNumber) {
        nSetRecordIndex(ref, controlNumber, 0);
    }

    static long nGetRecordIndex(int ref, int controlNumber) {
        Object idx = Maps.control(ref, controlNumber).get("RecordIndex");
        return idx == null ? 0 : (Long) idx;
    }

    static void nSetRecordIndex(int ref, int controlNumber, long idx) {
        Maps.control(ref, controlNumber).set("RecordIndex", idx);
    }

    static int nGetCurrentRecordType(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber).num("CurrentRecordType");
    }

    static int nGetControlLinkCount(int ref, int controlNumber) {
        return ControlLinkHandler.nGetControlLinkCount(ref, controlNumber);
    }

    static int nAddControlLink(int ref, int controlNumber, String sourcePath, String targetPath) {
        return ControlLinkHandler.nAddControlLink(ref, controlNumber, sourcePath, targetPath);
    }

    static int nDeleteControlLink(int ref, int controlNumber, int linkIndex) {
        return ControlLinkHandler.nDeleteControlLink(ref, controlNumber, linkIndex);
    }

    static int nMoveControlLink(int ref, int controlNumber, int from, int to) {
        return ControlLinkHandler.nMoveControlLink(ref, controlNumber, from, to);
    }
}
