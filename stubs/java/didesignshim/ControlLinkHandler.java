// Engine stand-in: the control links of a V10 source (list, qualified paths, events).
package didesignshim;

import java.util.List;

final class ControlLinkHandler {
    private ControlLinkHandler() {
    }

    private static List<Node> links(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber).list("links");
    }

    /** The source path qualified with the control's name: /<control>/<path>. */
    static String nGetSourcePath(int mapref, int ctrlref, int linkIdx) {
        String control = Maps.control(mapref, ctrlref).str("name");
        return "/" + control + "/" + links(mapref, ctrlref).get(linkIdx).str("source");
    }

    static String nGetTargetPath(int mapref, int ctrlref, int linkIdx) {
        return links(mapref, ctrlref).get(linkIdx).str("target");
    }

    static int nGetEvents(int mapref, int ctrlref, int linkIdx) {
        return Events.of(links(mapref, ctrlref).get(linkIdx), false);
    }

    /** The list natives of SourceControl, to which SourceControlHandler delegates. */
    static int nGetControlLinkCount(int ref, int controlNumber) {
        return links(ref, controlNumber).size();
    }

    /** Appends a link from an unqualified source path and gives its index. */
    static int nAddControlLink(int ref, int controlNumber, String sourcePath, String targetPath) {
        links(ref, controlNumber).add(new Node("source", sourcePath, "target", targetPath));
        return links(ref, controlNumber).size() - 1;
    }

    static int nDeleteControlLink(int ref, int controlNumber, int linkIndex) {
        links(ref, controlNumber).remove(linkIndex);
        return 0;
    }

    static int nMoveControlLink(int ref, int controlNumber, int from, int to) {
        Layouts.move(links(ref, controlNumber), from, to);
        return 0;
    }
}
