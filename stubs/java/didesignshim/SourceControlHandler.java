// Engine stand-in: a source's record index, current record type and the list of its control links.
package didesignshim;

final class SourceControlHandler {
    private SourceControlHandler() {
    }

    /** The control node serves RecordIndex and CurrentRecordType (0 until set). */
    static Node node(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber);
    }

    static void nResetRecordIndex(int ref, int controlNumber) {
        node(ref, controlNumber).set("RecordIndex", 0L);
    }

    static int nGetControlLinkCount(int ref, int controlNumber) {
        return ControlLinkHandler.links(ref, controlNumber).size();
    }

    /** Appends a link from an unqualified source path and gives its index. */
    static int nAddControlLink(int ref, int controlNumber, String sourcePath, String targetPath) {
        ControlLinkHandler.links(ref, controlNumber).add(new Node("source", sourcePath, "target", targetPath));
        return nGetControlLinkCount(ref, controlNumber) - 1;
    }

    static int nDeleteControlLink(int ref, int controlNumber, int linkIndex) {
        ControlLinkHandler.links(ref, controlNumber).remove(linkIndex);
        return 0;
    }

    static int nMoveControlLink(int ref, int controlNumber, int from, int to) {
        Layouts.move(ControlLinkHandler.links(ref, controlNumber), from, to);
        return 0;
    }
}
