// Engine stand-in: the state of processes and the small catalogues shared by the process handlers.
//
// A process is a Node in PROCESSES (its handle is the process's ref) with "engineVersion" (9 or 10), "name",
// "file", "modules" (a list of strings) and its settings as properties, and the lists "steps", "sessions",
// "variables", "annotations", "validation" (the last messages) and one list of components per category
// ("components" + category value; queue components are category 3). Every object node has a "name". A step
// node has a "type", its properties and "formerNames", the lists "predecessors" (name = source step,
// "condition") and "datasets" (name, category, reference, schemaMismatch), and the single child nodes
// "options", "parameters" (action parameter values) and "sessions" (map node -> SQL session name).
// The options of any object are the properties of its child node "options".
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.Component;
import com.dornenor.di.designsdk.process.steps.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Processes {
    public static final Handles<Node> PROCESSES = new Handles<>();
    /** Option sets handed out by nFindOptions: each is the "options" node of its owner. */
    static final Handles<Node> OPTION_SETS = new Handles<>();
    /** The category of queue components. */
    static final int QUEUE = Component.ComponentCategory.MESSAGE_QUEUE.getValue();

    /** Component types per category value. */
    static final Map<Integer, List<String>> COMPONENT_TYPES = Map.of(
            1, List.of("File Iterator", "XML Iterator"),
            2, List.of("Message Aggregator"),
            3, List.of("Memory Queue", "File Queue"),
            4, List.of("HTTP Invoker", "Command Invoker"),
            6, List.of("XSLT Transformer"),
            7, List.of("XML Validator"));
    /** Actions a component of each category allows (ActionType names). */
    static final Map<Integer, List<String>> ACTIONS = Map.of(
            1, List.of("Connect", "Disconnect", "GetMessage", "Reset"),
            2, List.of("PutMessage", "GetMessage", "Reset"),
            3, List.of("Connect", "Disconnect", "BeginTransaction", "CommitTransaction", "RollbackTransaction",
                    "GetMessage", "PutMessage"),
            4, List.of("Connect", "Disconnect", "Execute", "IsConnected"),
            6, List.of("Execute"),
            7, List.of("Execute"));
    /** Parameters per action: Name, Prompt, Description, DefaultValue, Type (1-4), REquired. */
    static final Map<String, List<Node>> PARAMETERS = Map.of(
            "GetMessage", List.of(parameter("Message", "Message received", 4, true)),
            "PutMessage", List.of(parameter("Message", "Message to send", 4, true)),
            "Execute", List.of(parameter("Request", "Message handed to the component", 4, true),
                    parameter("Response", "Message the component fills", 4, false)));
    static final List<String> SQL_TYPES = List.of("ODBC 3.x", "JDBC", "PostgreSQL", "MySQL");
    static final List<String> VALIDATOR_TYPES = List.of("XML Schema", "DTD");

    private Processes() {
    }

    private static Node parameter(String name, String description, int type, boolean required) {
        return new Node("Name", name, "Prompt", name, "Description", description, "DefaultValue", "",
                "Type", type, "REquired", required);
    }

    /** The live process of a handle; a closed or unknown process throws IndexOutOfBoundsException. */
    public static Node process(int ref) {
        Node p = PROCESSES.get(ref);
        if (p == null) {
            throw new IndexOutOfBoundsException("No process " + ref);
        }
        return p;
    }

    /** A step by its name, or by a name it had before a rename (callers that cached the old name). */
    static Node step(int ref, String name) {
        List<Node> steps = process(ref).list("steps");
        Node s = find(steps, name);
        for (int i = 0; s == null && i < steps.size(); i++) {
            Object former = steps.get(i).get("formerNames");
            s = former != null && ((List<?>) former).contains(name) ? steps.get(i) : null;
        }
        return found(s, "step", name);
    }

    static Node component(int ref, int category, String name) {
        return found(find(components(process(ref), category), name), "component", name);
    }

    static Node session(int ref, String name) {
        return found(find(process(ref).list("sessions"), name), "session", name);
    }

    static Node variable(int ref, String name) {
        return found(find(process(ref).list("variables"), name), "variable", name);
    }

    private static Node found(Node n, String what, String name) {
        if (n == null) {
            throw new IndexOutOfBoundsException("No " + what + " named " + name);
        }
        return n;
    }

    static List<Node> components(Node process, int category) {
        return process.list("components" + category);
    }

    /** The single child node under key, created on first use. */
    static Node one(Node parent, String key) {
        List<Node> l = parent.list(key);
        if (l.isEmpty()) {
            l.add(new Node());
        }
        return l.get(0);
    }

    /** The node of a list (steps, components, messages, ...) whose name is exactly name, or null. */
    static Node find(List<Node> list, String name) {
        for (Node n : list) {
            if (n.str("name").equals(name)) {
                return n;
            }
        }
        return null;
    }

    /** Adds a named node to a list; a name already there is refused with 28001. */
    static Node add(List<Node> list, String name, Object... props) throws DesignSdkException {
        if (find(list, name) != null) {
            throw Engine.fail(28001, "There is already an object named " + name);
        }
        Node n = new Node(props).set("name", name);
        list.add(n);
        return n;
    }

    static void remove(List<Node> list, String name) {
        list.removeIf(n -> n.str("name").equals(name));
    }

    static String nameAt(List<Node> list, int index) {
        return list.get(index).str("name");
    }

    /** Renames a node of a list; a clash with another node is refused. */
    static Node rename(List<Node> list, String old, String name) {
        Node n = found(find(list, old), "object", old);
        if (!old.equals(name) && find(list, name) != null) {
            throw new IllegalArgumentException("There is already an object named " + name);
        }
        return n.set("name", name);
    }

    static String getOption(Node owner, String option) {
        return (String) one(owner, "options").get(option);
    }

    /** Stores an option value; null removes the option. */
    static void setOption(Node owner, String option, String value) {
        if (value == null) {
            deleteOption(owner, option);
        } else {
            one(owner, "options").set(option, value);
        }
    }

    static boolean deleteOption(Node owner, String option) {
        return one(owner, "options").props.remove(option) != null;
    }

    static void getSetOptions(Node owner, List<String> out) {
        out.addAll(one(owner, "options").props.keySet());
    }

    static int optionSet(Node owner) {
        return OPTION_SETS.add(one(owner, "options"));
    }

    /** The name of an option of an option set, by index. */
    static String optionName(int oref, int index) {
        return new ArrayList<>(OPTION_SETS.get(oref).props.keySet()).get(index);
    }

    static void fill(List<String> out, List<String> values) {
        out.addAll(values != null ? values : Collections.emptyList());
    }

    /** The catalogue entry that a type names, ignoring case, or null. */
    static String listed(List<String> catalogue, String type) {
        for (String t : catalogue) {
            if (t.equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
    }

    /** The parameters of the action a component step has chosen. */
    static List<Node> parameters(Node step) {
        String action = String.valueOf(ActionType.valueOf(step.num("ActionType")));
        return PARAMETERS.getOrDefault(action, Collections.emptyList());
    }

    static int category(String display) {
        return Component.ComponentCategory.valueFromDisplay(display).getValue();
    }
}
