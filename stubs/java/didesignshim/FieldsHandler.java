// Engine stand-in: the fields of the current record (cursor, insert, move, names, paths, links, aggregation).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.FieldRep.EnumerationInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FieldsHandler {
    /** The aggregate functions, each with its parameters as name, default value pairs. */
    private static final Map<String, List<String>> AGGREGATES = Map.of("count", List.of(), "sum", List.of(),
            "avg", List.of(), "min", List.of(), "max", List.of(), "first", List.of(), "last", List.of(),
            "concat", List.of("separator", ","));

    private FieldsHandler() {
    }

    /** The current field serves the plain field properties. */
    static Node node(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.field(ref, controlNumber);
    }

    /** 0 while there is no current record. */
    static int nFieldCount(int ref, int controlNumber) {
        List<Node> recs = Layouts.records(ref, controlNumber);
        int pos = Maps.control(ref, controlNumber).num("recPos");
        return pos >= 0 && pos < recs.size() ? Layouts.fields(recs.get(pos)).size() : 0;
    }

    static int nGetFieldPos(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.record(ref, controlNumber).num("fieldPos");
    }

    /** Unchecked like the record cursor; the field's group becomes the record's current group. */
    static void nSetFieldPos(int ref, int controlNumber, int pos) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        List<Node> all = Layouts.fields(rec);
        rec.set("fieldPos", pos);
        if (pos >= 0 && pos < all.size()) {
            rec.set("groupPos", rec.list("groups").indexOf(Layouts.groupOf(rec, all.get(pos))));
        }
    }

    static String nGetFieldPosByName(int ref, int controlNumber) throws DesignSdkException {
        return nGetFieldName(ref, controlNumber);
    }

    /** An unknown name fails with 25007. */
    static void nSetFieldPosByName(int ref, int controlNumber, String name) throws DesignSdkException {
        nSetFieldPos(ref, controlNumber, Layouts.indexOf(Layouts.fields(Layouts.record(ref, controlNumber)), name,
                25007));
    }

    static String nGetFieldName(int ref, int controlNumber) throws DesignSdkException {
        return node(ref, controlNumber).str("name");
    }

    static void nSetFieldName(int ref, int controlNumber, String name) throws DesignSdkException {
        Layouts.rename(Layouts.fields(Layouts.record(ref, controlNumber)), node(ref, controlNumber), name, 25014);
    }

    static String nGetPath(int ref, int controlNumber) throws DesignSdkException {
        return Layouts.record(ref, controlNumber).str("name") + "/" + nGetFieldName(ref, controlNumber);
    }

    static String nGetFullPath(int ref, int controlNumber) throws DesignSdkException {
        return "/" + Maps.control(ref, controlNumber).str("name") + "/" + nGetPath(ref, controlNumber);
    }

    static void nInsertFieldBefore(int ref, int controlNumber, String definition) throws DesignSdkException {
        insert(ref, controlNumber, definition, 0);
    }

    static void nInsertFieldAfter(int ref, int controlNumber, String definition) throws DesignSdkException {
        insert(ref, controlNumber, definition, 1);
    }

    /**
     * A new field before or after the current field, in the record's current group (at the start or the end of it
     * when the current field lies elsewhere); it becomes the current field. A definition's first word names it.
     */
    private static void insert(int ref, int controlNumber, String definition, int offset) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        List<Node> all = Layouts.fields(rec);
        boolean named = definition != null && !definition.isBlank();
        String name = named ? definition.trim().split("\\s+")[0] : Layouts.unique(all, "Field");
        Layouts.checkUnique(all, null, name, 25014);
        Node field = Layouts.newField(name);
        if (named) {
            field.set("FieldDefinition", definition);
        }
        Node group = Layouts.currentGroup(rec);
        List<Node> in = group.list("fields");
        int pos = rec.num("fieldPos");
        int at = pos >= 0 && pos < all.size() && in.contains(all.get(pos)) ? in.indexOf(all.get(pos)) + offset
                : offset == 0 ? 0 : in.size();
        Layouts.place(rec, group, at, field);
    }

    static void nDeleteField(int ref, int controlNumber, int position) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        List<Node> all = Layouts.fields(rec);
        Node field = Layouts.at(all, position, 25005);
        Layouts.groupOf(rec, field).list("fields").remove(field);
        Layouts.clamp(rec, "fieldPos", all.size() - 1);
    }

    /** Moves the current field to a position among all fields of the record. */
    static void nMoveField(int ref, int controlNumber, int newPosition) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        Node field = node(ref, controlNumber);
        Layouts.at(Layouts.fields(rec), newPosition, 25005);
        Node from = Layouts.groupOf(rec, field);
        from.list("fields").remove(field);
        List<Node> rest = Layouts.fields(rec);
        Node next = newPosition < rest.size() ? rest.get(newPosition) : null;
        Node to = next == null ? from : Layouts.groupOf(rec, next);
        Layouts.place(rec, to, next == null ? to.list("fields").size() : to.list("fields").indexOf(next), field);
    }

    static void nClearFields(int ref, int controlNumber) throws DesignSdkException {
        Node rec = Layouts.record(ref, controlNumber);
        rec.list("groups").forEach(g -> g.list("fields").clear());
        rec.set("fieldPos", 0);
    }

    /** The expression as it was set. */
    static String nGetRealFieldExpression(int ref, int controlNumber) throws DesignSdkException {
        return node(ref, controlNumber).str("FieldExpression");
    }

    /** The definition as it was set, else the field's name. */
    static String nGetFieldDefinition(int ref, int controlNumber) throws DesignSdkException {
        Node f = node(ref, controlNumber);
        return f.get("FieldDefinition") != null ? f.str("FieldDefinition") : f.str("name");
    }

    /** defineName also names the field after the definition's first word. */
    static void nSetFieldDefinition(int ref, int controlNumber, String definition, boolean defineName)
            throws DesignSdkException {
        node(ref, controlNumber).set("FieldDefinition", definition);
        if (defineName && definition != null && !definition.isBlank()) {
            nSetFieldName(ref, controlNumber, definition.trim().split("\\s+")[0]);
        }
    }

    /** A field type takes the first catalogue data type of that kind, if there is one. */
    static void nSetFieldType(int ref, int controlNumber, int type) throws DesignSdkException {
        Node f = node(ref, controlNumber);
        int row = Layouts.typeIndex("GenericType", type);
        if (row >= 0) {
            Layouts.setType(f, row);
        }
        f.set("FieldType", type);
    }

    /** A key field's place among the record's key fields, counted from 1; 0 for other fields. */
    static int nGetFieldPrimaryKeySequence(int ref, int controlNumber) throws DesignSdkException {
        Node field = node(ref, controlNumber);
        int seq = 0;
        for (Node f : Layouts.fields(Layouts.record(ref, controlNumber))) {
            seq += f.flag("FieldActionKey") ? 1 : 0;
            if (f == field) {
                return field.flag("FieldActionKey") ? seq : 0;
            }
        }
        return 0;
    }

    /** A function (lower case, "" for none) brings its parameters with their default values. */
    static void nSetFieldAggregationExpression(int ref, int controlNumber, String function) throws DesignSdkException {
        String name = function == null ? "" : function.toLowerCase();
        if (!name.isEmpty() && !AGGREGATES.containsKey(name)) {
            throw Engine.fail(25010, "Unknown aggregate function '" + function + "'");
        }
        node(ref, controlNumber).set("FieldAggregationExpression", name)
                .set("aggParams", new ArrayList<>(AGGREGATES.getOrDefault(name, List.of())));
    }

    @SuppressWarnings("unchecked")
    static void nGetFieldAggregationParameters(int ref, int controlNumber, List<String> parms)
            throws DesignSdkException {
        Object p = node(ref, controlNumber).get("aggParams");
        if (p != null) {
            parms.addAll((List<String>) p);
        }
    }

    static void nSetFieldAggregationParameters(int ref, int controlNumber, List<String> parms)
            throws DesignSdkException {
        node(ref, controlNumber).set("aggParams", new ArrayList<>(parms));
    }

    static void nGetLinks(int ref, int controlNumber, List<Object> links) throws DesignSdkException {
        try {
            Constructor<?> c = Class.forName("com.dornenor.di.designsdk.map.DataLink")
                    .getDeclaredConstructor(String.class, boolean.class);
            c.setAccessible(true);
            for (Node l : node(ref, controlNumber).list("links")) {
                links.add(c.newInstance(l.str("source"), l.flag("ui")));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One link per source path; adding it again updates it. */
    static void nAddLink(int ref, int controlNumber, String source, boolean uiGenerated) throws DesignSdkException {
        Node f = node(ref, controlNumber);
        Node l = f.list("links").stream().filter(n -> n.str("source").equals(source)).findFirst().orElse(null);
        if (l == null) {
            f.list("links").add(new Node("source", source, "ui", uiGenerated));
        } else {
            l.set("ui", uiGenerated);
        }
    }

    static void nDeleteLink(int ref, int controlNumber, String sourcePath) throws DesignSdkException {
        node(ref, controlNumber).list("links").removeIf(n -> n.str("source").equals(sourcePath));
    }

    static void nGetEnumerationList(int ref, int controlNumber, List<EnumerationInfo> list) throws DesignSdkException {
        node(ref, controlNumber).list("enums").forEach(e -> list.add(new EnumerationInfo(e.str("value"),
                (String) e.get("desc"))));
    }

    static void nSetEnumerationList(int ref, int controlNumber, List<EnumerationInfo> list) throws DesignSdkException {
        List<Node> enums = node(ref, controlNumber).list("enums");
        enums.clear();
        list.forEach(e -> enums.add(new Node("value", e.getValue(), "desc", e.getDescription())));
    }

    /** A field holds one value here. */
    static int nGetValueCount(int ref, int controlNumber) throws DesignSdkException {
        node(ref, controlNumber);
        return 1;
    }

    /** The stand-in reads no data, so a field has no value object. */
    static Object getObjectValue(Object self) throws DesignSdkException {
        node((Integer) Engine.field(self, "ref"), (Integer) Engine.field(self, "controlNumber"));
        return null;
    }
}
