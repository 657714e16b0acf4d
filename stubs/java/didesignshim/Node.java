// Engine stand-in: one plain node of the engine's state (properties plus ordered child lists).
package didesignshim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Node {
    public final Map<String, Object> props = new LinkedHashMap<>();
    public final Map<String, List<Node>> lists = new LinkedHashMap<>();

    public Node() {
    }

    /** A node with initial properties given as key, value pairs. */
    public Node(Object... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            props.put((String) keyValues[i], keyValues[i + 1]);
        }
    }

    public Object get(String key) {
        return props.get(key);
    }

    public Node set(String key, Object value) {
        props.put(key, value);
        return this;
    }

    public String str(String key) {
        Object v = props.get(key);
        return v == null ? "" : v.toString();
    }

    public int num(String key) {
        Object v = props.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public boolean flag(String key) {
        return Boolean.TRUE.equals(props.get(key));
    }

    public List<Node> list(String key) {
        return lists.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The first child in the list whose "name" property equals name, or null. */
    public Node find(String key, String name) {
        for (Node n : list(key)) {
            if (name != null && name.equalsIgnoreCase(n.str("name"))) {
                return n;
            }
        }
        return null;
    }

    /** A deep copy, for duplicating an artifact. */
    public Node copy() {
        Node c = new Node();
        props.forEach((k, v) -> c.props.put(k, v instanceof List ? new ArrayList<>((List<?>) v) : v));
        lists.forEach((k, l) -> {
            List<Node> cl = c.list(k);
            for (Node n : l) {
                cl.add(n.copy());
            }
        });
        return c;
    }
}
