// Engine stand-in: the files of V9 maps (tf and map part) and of control schemas, in the stand-in's own forms.
//
// A node is written as <node> holding one <prop name=".." type="..">value</prop> per property (a list value as
// <item> elements), one <list name=".."> of nodes per child list, and <events> holding the node of the event
// list whose handle it keeps. The tf file (<Transformation map="..">) holds the map's properties and macros,
// the map file (<Map>) its other lists and its events. A V9 schema file (<Schema connector designedfor
// connection>) holds the control's records; a V10 one is the control's schema JSON with designedFor,
// connector and ui (the connection it was made with).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.schema.UISchemaInfo;
import com.pervasive.di.artifacts.shared.ArtifactJson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

final class MapFiles {
    /** Error codes: saving the tf and the map part, loading a map, loading and saving a schema. */
    static final int SAVE_TF = 25046, SAVE_MAP = 25049, LOAD_MAP = 25048, LOAD_SCHEMA = 25052, SAVE_SCHEMA = 25053;
    private static final Set<String> TF_LISTS = Set.of("macros", "macrosets");
    private static final Set<String> NOT_KEPT = Set.of("events", "TransformationName", "MapName");
    private static final ObjectMapper JSON = new ObjectMapper();

    private MapFiles() {
    }

    /** Writes the tf part: the map's settings and macros, naming the map file (by its name alone beside it). */
    static void saveTf(int ref, String tf, String map) throws DesignSdkException {
        Node m = Maps.map(ref);
        Node part = new Node();
        m.props.forEach((k, v) -> {
            if (!NOT_KEPT.contains(k)) {
                part.set(k, v);
            }
        });
        TF_LISTS.forEach(k -> part.lists.put(k, m.list(k)));
        Document doc = document(part, "Transformation");
        File tfFile = new File(tf);
        File mapFile = new File(map);
        boolean beside = Objects.equals(tfFile.getAbsoluteFile().getParentFile(), mapFile.getAbsoluteFile().getParentFile());
        doc.getDocumentElement().setAttribute("map", beside ? mapFile.getName() : map);
        store(doc, tfFile, SAVE_TF);
        m.set("TransformationName", tf).set("MapName", map);
    }

    /** Writes the map part: the controls, variables and the other lists, and the map's events. */
    static void saveMap(int ref, String map) throws DesignSdkException {
        Node m = Maps.map(ref);
        Node part = new Node("events", m.get("events"));
        m.lists.forEach((k, l) -> {
            if (!TF_LISTS.contains(k)) {
                part.lists.put(k, l);
            }
        });
        store(document(part, "Map"), new File(map), SAVE_MAP);
        m.set("MapName", map);
    }

    /** Replaces the map's state with the tf file and the map file it names (25048 if either cannot be read). */
    static void load(int ref, String tf) throws DesignSdkException {
        File tfFile = new File(tf);
        Element t = parse(read(tfFile, null, LOAD_MAP), "Transformation", tfFile, LOAD_MAP);
        File mapFile = resolve(tfFile, t.getAttribute("map"));
        Element map = parse(read(mapFile, null, LOAD_MAP), "Map", mapFile, LOAD_MAP);
        Node m = Maps.map(ref);
        m.props.clear();
        m.lists.clear();
        read(t, m);
        read(map, m);
        m.set("TransformationName", tf).set("MapName", mapFile.getPath());
    }

    /** A file named by another: beside it first, then as given. */
    static File resolve(File from, String name) {
        File beside = new File(from.getAbsoluteFile().getParentFile(), name);
        return beside.exists() ? beside : new File(name);
    }

    /** Saves a control's schema: XML with its records for V9, the schema JSON for V10 (25053 on failure). */
    static void saveSchema(int ref, int cn, String file) throws DesignSdkException {
        Node c = Maps.control(ref, cn);
        String designedFor = c.str("kind").equals("target") ? "target" : "source";
        if (!Layouts.v10(ref, cn)) {
            Node part = new Node();
            part.lists.put("records", c.list("records"));
            Document doc = document(part, "Schema");
            doc.getDocumentElement().setAttribute("connector", c.str("ConnectionTypeName"));
            doc.getDocumentElement().setAttribute("designedfor", designedFor);
            doc.getDocumentElement().setAttribute("connection", Connectors.connectString(c));
            store(doc, new File(file), SAVE_SCHEMA);
            return;
        }
        SessionInfo session = new SessionInfo();
        session.setType(SessionInfo.SessionType.valueOf(designedFor));
        session.setConnector(c.str("ConnectionTypeName"));
        ConnectionInfo connection = new ConnectionInfo();
        c.list("entries").stream().filter(e -> !e.str("value").isEmpty())
                .forEach(e -> connection.addPart(e.str("name"), e.str("value")));
        if (!c.str("UIExtra").isEmpty()) {
            connection.addPart("uiextra", c.str("UIExtra"));
        }
        c.list("options").stream().filter(o -> o.get("value") != null)
                .forEach(o -> connection.addProperty(o.str("name"), o.str("value")));
        UISchemaInfo ui = new UISchemaInfo();
        ui.setSessionInfo(session);
        ui.setConnectionInfo(connection);
        try {
            ObjectNode s = (ObjectNode) JSON.readTree(Layouts.schemaString(ref, cn));
            s.put("designedFor", designedFor).put("connector", c.str("ConnectionTypeName"));
            s.set("ui", ArtifactJson.MAPPER.valueToTree(ui));
            ArtifactJson.MAPPER.writeValue(new File(file), s);
        } catch (IOException e) {
            throw Engine.fail(SAVE_SCHEMA, "Unable to save schema '" + file + "': " + e.getMessage());
        }
    }

    /**
     * Loads a schema file (or the entry zipkey of a zip file) into a control's layout (25052 on failure). A V9
     * file's connection also goes to a control of its connector that holds no connection parts yet.
     */
    static void loadSchema(int ref, int cn, String file, String zipkey) throws DesignSdkException {
        byte[] text = read(new File(file), zipkey, LOAD_SCHEMA);
        Node c = Maps.control(ref, cn);
        if (Layouts.v10(ref, cn)) {
            JsonNode s;
            try {
                s = JSON.readTree(text);
            } catch (IOException e) {
                throw Engine.fail(LOAD_SCHEMA, "Unable to load schema '" + file + "': " + e.getMessage());
            }
            if (!s.isObject()) {
                throw Engine.fail(LOAD_SCHEMA, "Unable to load schema '" + file + "': not a schema");
            }
            ((ObjectNode) s).remove(List.of("designedFor", "connector", "ui"));
            Layouts.useSchemaString(ref, cn, s.toString());
            return;
        }
        Element s = parse(text, "Schema", new File(file), LOAD_SCHEMA);
        Node part = new Node();
        read(s, part);
        c.lists.put("records", part.list("records"));
        c.set("recPos", 0);
        if (s.getAttribute("connector").equalsIgnoreCase(c.str("ConnectionTypeName"))
                && c.list("entries").stream().allMatch(e -> e.str("value").isEmpty())) {
            Connectors.setConnectString(c, s.getAttribute("connection"));
        }
    }

    static byte[] read(File file, String zipkey, int code) throws DesignSdkException {
        try {
            if (zipkey == null) {
                return Files.readAllBytes(file.toPath());
            }
            try (ZipFile zip = new ZipFile(file)) {
                if (zip.getEntry(zipkey) == null) {
                    throw new IOException("no entry '" + zipkey + "'");
                }
                return zip.getInputStream(zip.getEntry(zipkey)).readAllBytes();
            }
        } catch (IOException e) {
            throw Engine.fail(code, "Unable to read '" + file + "': " + e.getMessage());
        }
    }

    static Element parse(byte[] text, String root, File file, int code) throws DesignSdkException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element e = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text)).getDocumentElement();
            if (!e.getTagName().equals(root)) {
                throw new IOException("<" + root + "> expected");
            }
            return e;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw Engine.fail(code, "Unable to read '" + file + "': " + e.getMessage());
        }
    }

    static Document document(Node n, String root) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(write(doc, root, n));
            return doc;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void store(Document doc, File file, int code) throws DesignSdkException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (TransformerException e) {
            throw Engine.fail(code, "Unable to write '" + file + "': " + e.getMessage());
        }
    }

    private static Element write(Document doc, String tag, Node n) {
        Element e = doc.createElement(tag);
        n.props.forEach((k, v) -> {
            if (k.equals("events") && Events.kept(n) != null) {
                e.appendChild(write(doc, "events", Events.kept(n)));
            } else if (v != null) {
                Element p = add(doc, e, "prop");
                p.setAttribute("name", k);
                p.setAttribute("type", v instanceof List ? "List" : v instanceof JsonNode ? "Json" : type(v));
                if (v instanceof List) {
                    ((List<?>) v).forEach(item -> add(doc, p, "item").setTextContent((String) item));
                } else {
                    p.setTextContent(v.toString());
                }
            }
        });
        n.lists.forEach((k, l) -> {
            Element list = add(doc, e, "list");
            list.setAttribute("name", k);
            l.forEach(child -> list.appendChild(write(doc, "node", child)));
        });
        return e;
    }

    private static String type(Object v) {
        if (v instanceof String || v instanceof Integer || v instanceof Long || v instanceof Boolean
                || v instanceof Double || v instanceof BigDecimal) {
            return v.getClass().getSimpleName();
        }
        throw new IllegalStateException("A " + v.getClass().getName() + " cannot be written");
    }

    private static Element add(Document doc, Element parent, String tag) {
        return (Element) parent.appendChild(doc.createElement(tag));
    }

    /** Fills a node from an element written by write. */
    static void read(Element e, Node into) throws DesignSdkException {
        for (Element c : children(e)) {
            if (c.getTagName().equals("prop")) {
                into.set(c.getAttribute("name"), value(c));
            } else if (c.getTagName().equals("list")) {
                List<Node> list = into.list(c.getAttribute("name"));
                for (Element child : children(c)) {
                    Node n = new Node();
                    read(child, n);
                    list.add(n);
                }
            } else if (c.getTagName().equals("events")) {
                Node events = new Node();
                read(c, events);
                into.set("events", Events.LISTS.add(events));
            }
        }
    }

    private static Object value(Element p) throws DesignSdkException {
        String s = p.getTextContent();
        try {
            switch (p.getAttribute("type")) {
                case "Integer":
                    return Integer.valueOf(s);
                case "Long":
                    return Long.valueOf(s);
                case "Boolean":
                    return Boolean.valueOf(s);
                case "Double":
                    return Double.valueOf(s);
                case "BigDecimal":
                    return new BigDecimal(s);
                case "List":
                    List<String> items = new ArrayList<>();
                    children(p).forEach(i -> items.add(i.getTextContent()));
                    return items;
                case "Json":
                    return JSON.readTree(s);
                default:
                    return s;
            }
        } catch (NumberFormatException | IOException e) {
            throw Engine.fail(LOAD_MAP, "Bad value of '" + p.getAttribute("name") + "': " + e.getMessage());
        }
    }

    private static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                l.add((Element) n);
            }
        }
        return l;
    }
}
