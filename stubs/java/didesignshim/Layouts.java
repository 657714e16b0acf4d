// Engine stand-in: a control's record layouts (records, groups, fields), its data type catalogue and its schema JSON.
//
// A control node holds the list "records" and the record cursor "recPos". A record holds "name", its list "groups"
// (a V9 record gets its one group with its first field), the group cursor "groupPos" and the field cursor
// "fieldPos", an index into all fields of the record, group by group. A group holds "name", its GroupType code
// "Type", "MinOccurs", "MaxOccurs" and the list "fields"; a field holds "name" and what the Fields and
// FieldDatatype natives store. In a V10 control the records are the record types: first the root type
// "Root Defs", whose groups are the schema's root definitions, then the type definitions. What a schema JSON
// carries beyond names, structure and the fields' types, sizes and descriptions is kept as it came ("json") and
// written back.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Layouts {
    static final String ROOT = "Root Defs";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[] GENERIC = {"Text", "Short", "Integer", "Float", "Decimal", "Complex", "Date",
        "Time", "DateTime", "Boolean", "Name", "Struct", "QWord", "Interval"};

    /** The data types every connector offers here; a row holds the DatatypeInfo properties. */
    static final List<Node> TYPES = List.of(type("Text", "String", 0, 255), type("Integer", "Int", 2, 4),
            type("BigInt", "Long", 12, 8), type("Float", "Double", 3, 8), type("Decimal", "Numeric", 4, 16),
            type("Date", "Date", 6, 8), type("Time", "Time", 7, 6), type("DateTime", "Timestamp", 8, 14),
            type("Boolean", "Bool", 9, 1));

    private Layouts() {
    }

    private static Node type(String name, String alias, int code, int length) {
        return new Node("TypeName", name, "Alias", alias, "TypeCode", code, "GenericType", code,
                "GenericTypeName", GENERIC[code], "Length", length, "MinLength", 1, "MaxLength", length,
                "LengthMode", code == 0 || code == 4 ? 0 : 1);
    }

    /** The catalogue row whose property key equals value (names ignoring case), or -1. */
    static int typeIndex(String key, Object value) {
        for (int i = 0; i < TYPES.size(); i++) {
            Object v = TYPES.get(i).get(key);
            if (value instanceof String ? ((String) value).equalsIgnoreCase((String) v) : v.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Gives a field the data type of a catalogue row (25019 for none), keeping its field type in step. */
    static void setType(Node field, int row) throws DesignSdkException {
        if (row < 0) {
            throw Engine.fail(25019, "Unknown data type");
        }
        Node t = TYPES.get(row);
        field.set("FieldDataType", t.get("TypeCode")).set("FieldDataTypeName", t.get("TypeName"))
                .set("FieldDataTypeAlias", t.get("Alias")).set("GenericType", t.get("GenericType"))
                .set("GenericTypeName", t.get("GenericTypeName")).set("FieldType", t.get("GenericType"))
                .set("FieldDataLength", ((Number) t.get("Length")).longValue());
    }

    /** Whether the control belongs to a V10 map, or is a standalone control made for V10. */
    static boolean v10(int ref, int cn) {
        return ref == -1 ? Maps.control(ref, cn).flag("v10") : Maps.map(ref).flag("v10");
    }

    /** A sub-node of an owner kept under a key, made with its defaults on first use. */
    static Node part(Node owner, String key, Object... defaults) {
        List<Node> l = owner.list(key);
        if (l.isEmpty()) {
            l.add(new Node(defaults));
        }
        return l.get(0);
    }

    /** The control's records; a V10 control always has its root type first. */
    static List<Node> records(int ref, int cn) {
        List<Node> recs = Maps.control(ref, cn).list("records");
        if (recs.isEmpty() && v10(ref, cn)) {
            recs.add(new Node("name", ROOT));
        }
        return recs;
    }

    /** The current record (25036 if there is none). */
    static Node record(int ref, int cn) throws DesignSdkException {
        return at(records(ref, cn), Maps.control(ref, cn).num("recPos"), 25036);
    }

    /**
     * The index of the item of this name in a list (names ignoring case); if there is none, the failure with the
     * code, or IndexOutOfBoundsException for code 0.
     */
    static int indexOf(List<Node> l, String name, int code) throws DesignSdkException {
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).str("name").equalsIgnoreCase(name)) {
                return i;
            }
        }
        String text = "'" + name + "' is not defined";
        if (code == 0) {
            throw new IndexOutOfBoundsException(text);
        }
        throw Engine.fail(code, text);
    }

    /** Refuses (the code) a name that an item of the list other than item (null for a new one) has. */
    static void checkUnique(List<Node> l, Node item, String name, int code) throws DesignSdkException {
        for (Node n : l) {
            if (n != item && n.str("name").equalsIgnoreCase(name)) {
                throw Engine.fail(code, "Name '" + name + "' is not unique");
            }
        }
    }

    /** Refuses a name another item of the list has (the code), then gives it to the item. */
    static void rename(List<Node> l, Node item, String name, int code) throws DesignSdkException {
        checkUnique(l, item, name, code);
        item.set("name", name);
    }

    /** Puts an item into a list at an index, kept within the list. */
    static int insert(List<Node> l, int at, Node item) {
        int i = Math.max(0, Math.min(at, l.size()));
        l.add(i, item);
        return i;
    }

    /** Keeps the cursor an owner keeps under posKey within a list of this size. */
    static void clamp(Node owner, String posKey, int size) {
        owner.set(posKey, Math.max(0, Math.min(owner.num(posKey), size - 1)));
    }

    /** The item of an owner's list at the cursor the owner keeps under posKey, or the failure with the code. */
    static Node at(Node owner, String list, String posKey, int code) throws DesignSdkException {
        return at(owner.list(list), owner.num(posKey), code);
    }

    /** The item of a list at a position, or the failure with the code. */
    static Node at(List<Node> l, int pos, int code) throws DesignSdkException {
        if (pos < 0 || pos >= l.size()) {
            throw Engine.fail(code, "Invalid position " + pos);
        }
        return l.get(pos);
    }

    /** Moves an item of a list to a new index. */
    static void move(List<Node> l, int from, int to) {
        l.add(to, l.remove(from));
    }

    /** All fields of a record, group by group (a new list). */
    static List<Node> fields(Node rec) {
        List<Node> all = new ArrayList<>();
        rec.list("groups").forEach(g -> all.addAll(g.list("fields")));
        return all;
    }

    /** The current field of the current record (25005 if there is none). */
    static Node field(int ref, int cn) throws DesignSdkException {
        Node rec = record(ref, cn);
        return at(fields(rec), rec.num("fieldPos"), 25005);
    }

    static Node groupOf(Node rec, Node field) {
        for (Node g : rec.list("groups")) {
            if (g.list("fields").contains(field)) {
                return g;
            }
        }
        return null;
    }

    /** A record's current group, or its first (made when it has none) for a field that has no place yet. */
    static Node currentGroup(Node rec) {
        List<Node> groups = rec.list("groups");
        int pos = rec.num("groupPos");
        return groups.isEmpty() ? addGroup(rec, rec.str("name")) : groups.get(pos < groups.size() ? pos : 0);
    }

    static Node addGroup(Node rec, String name) {
        Node g = new Node("name", name, "Type", 90, "MinOccurs", 1L, "MaxOccurs", 1L);
        rec.list("groups").add(g);
        return g;
    }

    static Node newField(String name) throws DesignSdkException {
        Node f = new Node("name", name, "MinOccurs", 1L, "MaxOccurs", 1L);
        setType(f, 0);
        return f;
    }

    /** Puts a field into a group at an index and makes it the record's current field. */
    static void place(Node rec, Node group, int at, Node field) {
        group.list("fields").add(at, field);
        rec.set("fieldPos", fields(rec).indexOf(field));
    }

    /** base, or base followed by the first number that no item of the list is named. */
    static String unique(List<Node> l, String base) {
        String name = base;
        for (int i = 1; has(l, name); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean has(List<Node> l, String name) {
        return l.stream().anyMatch(n -> n.str("name").equalsIgnoreCase(name));
    }

    /** The schema JSON of the control's current layout; an empty layout gives an empty schema. */
    static String schemaString(int ref, int cn) {
        ObjectNode s = extras(Maps.control(ref, cn));
        ArrayNode roots = s.putArray("rootDefs");
        ArrayNode defs = s.putArray("typeDefs");
        boolean v10 = v10(ref, cn);
        List<Node> recs = records(ref, cn);
        for (int i = 0; i < recs.size(); i++) {
            Node rec = recs.get(i);
            if (!v10) {
                roots.add(group(rec, rec.str("name"), fields(rec)));
            } else if (i == 0) {
                groups(roots, rec);
            } else {
                ObjectNode td = extras(rec).put("name", rec.str("name"));
                defs.add(td);
                groups(td.putArray("groups"), rec);
            }
        }
        return s.toString();
    }

    private static void groups(ArrayNode into, Node rec) {
        rec.list("groups").forEach(g -> into.add(group(g, g.str("name"), g.list("fields"))));
    }

    private static ObjectNode group(Node owner, String name, List<Node> fields) {
        ObjectNode g = extras(owner).put("name", name);
        ArrayNode fs = g.putArray("fields");
        fields.forEach(f -> fs.add(field(f)));
        return g;
    }

    /** A field's JSON: name, type, length, and precision, scale and description where they are set. */
    private static ObjectNode field(Node f) {
        ObjectNode j = extras(f).put("name", f.str("name")).put("type", f.str("FieldDataTypeName"))
                .put("length", ((Number) f.get("FieldDataLength")).longValue());
        if (f.get("FieldDataPrecision") != null) {
            j.put("precision", ((Number) f.get("FieldDataPrecision")).longValue());
        }
        if (f.get("FieldDataScale") != null) {
            j.put("scale", f.num("FieldDataScale"));
        }
        if (!f.str("FieldDescription").isEmpty()) {
            j.put("description", f.str("FieldDescription"));
        }
        return j;
    }

    private static ObjectNode extras(Node n) {
        Object json = n.get("json");
        return json == null ? JSON.createObjectNode() : ((ObjectNode) json).deepCopy();
    }

    /** Rebuilds the control's records, groups and fields from a schema JSON (25504 if it does not parse). */
    static void useSchemaString(int ref, int cn, String schema) throws DesignSdkException {
        JsonNode s;
        try {
            s = JSON.readTree(schema);
        } catch (IOException e) {
            throw Engine.fail(25504, "Unable to process control schema: " + e.getMessage());
        }
        Node c = Maps.control(ref, cn);
        List<Node> recs = c.list("records");
        recs.clear();
        c.set("recPos", 0).set("json", without(s, "rootDefs", "typeDefs"));
        if (!v10(ref, cn)) {
            for (JsonNode g : s.path("rootDefs")) {
                Node rec = new Node("name", g.path("name").asText(), "json", without(g, "name", "fields"));
                addFields(addGroup(rec, rec.str("name")), g.path("fields"));
                recs.add(rec);
            }
            return;
        }
        Node root = new Node("name", ROOT);
        addGroups(root, s.path("rootDefs"));
        recs.add(root);
        for (JsonNode td : s.path("typeDefs")) {
            Node rec = new Node("name", td.path("name").asText(), "json", without(td, "name", "groups"));
            addGroups(rec, td.path("groups"));
            recs.add(rec);
        }
    }

    private static void addGroups(Node rec, JsonNode groups) throws DesignSdkException {
        for (JsonNode g : groups) {
            Node group = addGroup(rec, g.path("name").asText()).set("json", without(g, "name", "fields"));
            addFields(group, g.path("fields"));
        }
    }

    private static void addFields(Node group, JsonNode fields) throws DesignSdkException {
        for (JsonNode f : fields) {
            Node field = newField(f.path("name").asText())
                    .set("json", without(f, "name", "type", "length", "precision", "scale", "description"));
            if (f.has("type")) {
                setType(field, typeIndex("TypeName", f.path("type").asText()));
            }
            if (f.has("length")) {
                field.set("FieldDataLength", f.path("length").asLong());
            }
            if (f.has("precision")) {
                field.set("FieldDataPrecision", f.path("precision").asLong());
            }
            if (f.has("scale")) {
                field.set("FieldDataScale", f.path("scale").asInt());
            }
            if (f.has("description")) {
                field.set("FieldDescription", f.path("description").asText());
            }
            group.list("fields").add(field);
        }
    }

    private static ObjectNode without(JsonNode n, String... keys) {
        ObjectNode copy = n.isObject() ? ((ObjectNode) n).deepCopy() : JSON.createObjectNode();
        copy.remove(List.of(keys));
        return copy;
    }

    /** Calls a method of a project object by name and argument count, whatever its access. */
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(name);
    }
}
