// Engine stand-in: the state of maps and their controls, shared by the map, control, record and field handlers.
//
// A map is a Node in MAPS (its handle is the map's ref). Its controls are Nodes in the map's list "controls",
// each with a number ("cn", unique within the map), a "kind" (source, target, intermediate) and a "name".
// A standalone control (ref -1) lives in STANDALONE under its number. Records, fields and the rest of a
// control's content hang below the control node. An intermediate keeps its IntermediateType code in "itype".
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.WarnOnType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Maps {
    public static final Handles<Node> MAPS = new Handles<>();
    public static final Map<Integer, Node> STANDALONE = new ConcurrentHashMap<>();
    private static final AtomicInteger STANDALONE_NUMBERS = new AtomicInteger(1);

    private Maps() {
    }

    /** The live map of a handle; a closed or unknown map throws IndexOutOfBoundsException. */
    public static Node map(int ref) {
        Node m = MAPS.get(ref);
        if (m == null) {
            throw new IndexOutOfBoundsException("No map " + ref);
        }
        return m;
    }

    /** The control addressed by (ref, controlNumber); ref -1 is a standalone control. */
    public static Node control(int ref, int cn) {
        Node c = ref == -1 ? STANDALONE.get(cn) : findControl(map(ref), cn);
        if (c == null) {
            throw new IndexOutOfBoundsException("No control " + cn + " in map " + ref);
        }
        return c;
    }

    private static Node findControl(Node map, int cn) {
        for (Node c : map.list("controls")) {
            if (c.num("cn") == cn) {
                return c;
            }
        }
        return null;
    }

    /** Adds a control of the given kind and name to a map and gives it the next free number. */
    public static Node addControl(Node map, String kind, String name) {
        int cn = map.num("nextCn") + 1;
        map.set("nextCn", cn);
        Node c = new Node("cn", cn, "kind", kind, "name", name);
        map.list("controls").add(c);
        return c;
    }

    /** The controls of one kind in the map, in their order (a new list). */
    public static List<Node> controls(Node map, String kind) {
        List<Node> l = new ArrayList<>();
        for (Node c : map.list("controls")) {
            if (kind.equals(c.str("kind"))) {
                l.add(c);
            }
        }
        return l;
    }

    /** The number of the control of a kind and name, or -1. */
    public static int numberOf(int ref, String kind, String name) {
        for (Node c : controls(map(ref), kind)) {
            if (c.str("name").equalsIgnoreCase(name)) {
                return c.num("cn");
            }
        }
        return -1;
    }

    /** Refuses a name that another control of the map has (25014). */
    public static void checkName(Node map, Node self, String name) throws DesignSdkException {
        Layouts.checkUnique(map.list("controls"), self, name, 25014);
    }

    /** Adds a control of a kind under a name no other control of the map has; returns its number. */
    public static int addNamed(int ref, String kind, String name) throws DesignSdkException {
        Node map = map(ref);
        checkName(map, null, name);
        return addControl(map, kind, name).num("cn");
    }

    /** Removes the control of a kind with this number (25017 if there is none). */
    public static void remove(int ref, String kind, int cn) throws DesignSdkException {
        Node c = findControl(map(ref), cn);
        if (c == null || !kind.equals(c.str("kind"))) {
            throw Engine.fail(25017, "No " + kind + " " + cn + " in map " + ref);
        }
        map(ref).list("controls").remove(c);
    }

    /** The key mismatch handling of a map or control node; -1 (unset) gives null. */
    public static WarnOnType keyMismatch(Node n) {
        int v = n.num("KeyMismatchHandling");
        return v >= 0 && v < WarnOnType.values().length ? WarnOnType.values()[v] : null;
    }

    public static void setKeyMismatch(Node n, WarnOnType handling) {
        n.set("KeyMismatchHandling", handling == null ? -1 : handling.ordinal());
    }

    /** Creates a standalone control (ref -1) and returns its number. */
    public static int addStandalone(String kind) {
        int cn = STANDALONE_NUMBERS.getAndIncrement();
        STANDALONE.put(cn, new Node("cn", cn, "kind", kind, "name", ""));
        return cn;
    }
}
