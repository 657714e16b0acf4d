// Engine stand-in: the groups of a V10 record (cursor, add, delete, move) and their fields.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class GroupsHandler {
    private GroupsHandler() {
    }

    /** The current group serves Type, MinOccurs, MaxOccurs, Ruleset and Discriminator. */
    static Node node(int ref, int controlNumber) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        return rec.list("groups").get(rec.num("groupPos"));
    }

    static int nGetCount(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.record(ref, controlNumber).list("groups").size();
    }

    static int nGetPosition(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.record(ref, controlNumber).num("groupPos");
    }

    /** The group's first field (or the place where it would be) becomes the record's current field. */
    static void nSetPosition(int ref, int controlNumber, int pos) throws DesignSdkException {
        Layouts.record(ref, controlNumber).set("groupPos", pos);
        nSetFieldPosition(ref, controlNumber, 0);
    }

    static void nSetPositionByName(int ref, int controlNumber, String name) throws DesignSdkException {
        nSetPosition(ref, controlNumber, Layouts.indexOf(Layouts.record(ref, controlNumber).list("groups"), name, 0));
    }

    static String nGetName(int ref, int controlNumber) throws DesignSdkException {
        return node(ref, controlNumber).str("name");
    }

    static void nSetName(int ref, int controlNumber, String name) throws DesignSdkException {
        node(ref, controlNumber).set("name", name);
    }

    static void nAdd(int ref, int controlNumber, String name) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        Layouts.checkUnique(rec.list("groups"), null, name, 25014);
        Layouts.addGroup(rec, name);
    }

    static void nDelete(int ref, int controlNumber) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        List<Node> groups = rec.list("groups");
        groups.remove(node(ref, controlNumber));
        Layouts.clamp(rec, "groupPos", groups.size());
        rec.set("fieldPos", 0);
    }

    static void nMove(int ref, int controlNumber, int pos) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        Layouts.move(rec.list("groups"), rec.num("groupPos"), pos);
        rec.set("groupPos", pos);
    }

    /** 0 while the record has no group. */
    static int nGetFieldCount(int ref, int controlNumber) throws DesignSdkException {
        return nGetCount(ref, controlNumber) == 0 ? 0 : node(ref, controlNumber).list("fields").size();
    }

    /** The current field's place in the current group; -1 when it lies in another group. */
    static int nGetFieldPosition(int ref, int controlNumber) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        List<Node> all = Layouts.fields(rec);
        int pos = rec.num("fieldPos");
        return pos >= 0 && pos < all.size() ? node(ref, controlNumber).list("fields").indexOf(all.get(pos)) : -1;
    }

    static void nSetFieldPosition(int ref, int controlNumber, int pos) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        int offset = 0;
        for (Node g : rec.list("groups").subList(0, Math.min(rec.num("groupPos"), rec.list("groups").size()))) {
            offset += g.list("fields").size();
        }
        rec.set("fieldPos", offset + pos);
    }

    static void nSetFieldPositionByName(int ref, int controlNumber, String name) throws DesignSdkException {
        nSetFieldPosition(ref, controlNumber, Layouts.indexOf(node(ref, controlNumber).list("fields"), name, 0));
    }

    static void nMoveField(int ref, int controlNumber, int newPosition) throws DesignSdkException {
        nMoveFieldToGroup(ref, controlNumber, nGetPosition(ref, controlNumber), newPosition);
    }

    /** Moves the current field into a group at a position there; that group becomes the current one. */
    static void nMoveFieldToGroup(int ref, int controlNumber, int group, int newFieldPosition)
            throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        Node field = Layouts.field(ref, controlNumber);
        Node to = rec.list("groups").get(group);
        List<Node> in = to.list("fields");
        if (newFieldPosition < 0 || newFieldPosition > in.size() - (in.contains(field) ? 1 : 0)) {
            throw Engine.fail(25005, "Invalid field index " + newFieldPosition);
        }
        Layouts.groupOf(rec, field).list("fields").remove(field);
        Layouts.place(rec, to, newFieldPosition, field);
        rec.set("groupPos", group);
    }

    static void nClearFields(int ref, int controlNumber) throws DesignSdkException {
        node(ref, controlNumber).list("fields").clear();
        nSetFieldPosition(ref, controlNumber, 0);
    }
}
