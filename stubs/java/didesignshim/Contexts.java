// Engine stand-in: system contexts, the owners (maps, processes, controls) they belong to, and messages.
//
// A context is a Node in CONTEXTS (its handle is the ctxref) holding its Java object ("java"), its message
// container ("container", a Node whose list "messages" may be shared by several contexts) and its macros
// (lists "macrosets" and "macros", property "LoadedFile"). A message is a Node in MESSAGES (its handle is the
// msgHandle, also kept as "h") with "name", its flags and body, a Node "properties" (name -> boxed value, in
// order) and the list "attachments" of message Nodes.
package didesignshim;

import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.shared.MessageInstance;
import com.dornenor.di.designsdk.shared.SystemContextImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Contexts {
    static final Handles<Node> CONTEXTS = new Handles<>();
    static final Handles<Node> MESSAGES = new Handles<>();
    /** The ctxref of each owner, keyed "ref:true" (process), "ref:false" (map) or "ref:cn" (control). */
    private static final Map<String, Integer> OWNERS = new ConcurrentHashMap<>();

    private Contexts() {
    }

    /** A new context with its own empty message container, made through the project's private constructor. */
    static SystemContextImpl create() {
        Node ctx = new Node("container", new Node());
        int ref = CONTEXTS.add(ctx);
        try {
            Constructor<SystemContextImpl> c = SystemContextImpl.class.getDeclaredConstructor(int.class);
            c.setAccessible(true);
            ctx.set("java", c.newInstance(ref));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return (SystemContextImpl) ctx.get("java");
    }

    /** The context of an owner, made on first use; never null. */
    static SystemContextImpl owned(String owner) {
        int ref = OWNERS.computeIfAbsent(owner, k -> ref(create()));
        return (SystemContextImpl) context(ref).get("java");
    }

    static void use(String owner, SystemContextImpl ctx) {
        OWNERS.put(owner, ref(ctx));
    }

    static int ref(Object ctxOrMacros) {
        return (Integer) Engine.field(ctxOrMacros, "ctxref");
    }

    static Node context(int ctxref) {
        Node c = CONTEXTS.get(ctxref);
        if (c == null) {
            throw new IllegalArgumentException("No system context " + ctxref);
        }
        return c;
    }

    static List<Node> messages(SystemContextImpl ctx) {
        return ((Node) context(ref(ctx)).get("container")).list("messages");
    }

    /** The live message of a wrapper; a removed one throws IllegalArgumentException. */
    static Node message(Message msg) {
        Node m = MESSAGES.get(handle(msg));
        if (m == null) {
            throw new IllegalArgumentException("No message " + handle(msg));
        }
        return m;
    }

    static int handle(Message msg) {
        return (int) (long) (Long) Engine.field(msg, "msgHandle");
    }

    static Node newMessage(String name) {
        Node m = new Node("name", name, "properties", new Node());
        return m.set("h", MESSAGES.add(m));
    }

    /** The project's wrapper of a message for a context (cached or new), or null for no message. */
    static Message wrap(int ctxref, Node msg) {
        if (msg == null) {
            return null;
        }
        try {
            Method find = MessageInstance.class.getDeclaredMethod("findOrMake", int.class, long.class);
            find.setAccessible(true);
            return (Message) find.invoke(null, ctxref, (long) msg.num("h"));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes a message from a list; its handle ends when no container and no message holds it any more. */
    static void drop(List<Node> list, Node msg) {
        list.remove(msg);
        for (Node c : CONTEXTS.all().values()) {
            if (((Node) c.get("container")).list("messages").contains(msg)) {
                return;
            }
        }
        for (Node m : MESSAGES.all().values()) {
            if (m.list("attachments").contains(msg)) {
                return;
            }
        }
        MESSAGES.remove(msg.num("h"));
    }
}
