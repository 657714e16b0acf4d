// Engine stand-in: the control links of a V10 source (qualified paths, events).
package didesignshim;

import java.util.List;

final class ControlLinkHandler {
    private ControlLinkHandler() {
    }

    /** The links of a source control, shared with SourceControlHandler. */
    static List<Node> links(int ref, int controlNumber) {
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
}
