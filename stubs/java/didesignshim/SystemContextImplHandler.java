// Engine stand-in: system contexts (made, found per owner, attached to owners), their message containers and macro expansion.
package didesignshim;

import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.SystemContext;
import com.dornenor.di.designsdk.shared.SystemContextImpl;

import java.util.ArrayList;
import java.util.List;

final class SystemContextImplHandler {
    private SystemContextImplHandler() {
    }

    static SystemContextImpl newInstance() {
        return Contexts.create();
    }

    /** Processes pass true, maps false; each owner has its own context until another is attached. */
    static SystemContextImpl get(int contextRef, boolean shared) {
        return Contexts.owned(contextRef + ":" + shared);
    }

    static SystemContextImpl get(int contextRef, int controlNumber) {
        return Contexts.owned(contextRef + ":" + controlNumber);
    }

    static void use(SystemContextImpl self, int contextRef, boolean shared) {
        Contexts.use(contextRef + ":" + shared, self);
    }

    static void use(SystemContextImpl self, int contextRef, int controlNumber) {
        Contexts.use(contextRef + ":" + controlNumber, self);
    }

    /** A new message under this name; one of the same name already in the container is replaced. */
    static Message createMessage(SystemContextImpl self, String name) {
        Node m = Contexts.newMessage(name);
        put(self, m);
        return Contexts.wrap(Contexts.ref(self), m);
    }

    static Message findMessage(SystemContextImpl self, String name) {
        return Contexts.wrap(Contexts.ref(self), Processes.find(Contexts.messages(self), name));
    }

    static void removeMessage(SystemContextImpl self, Message msg) {
        Contexts.drop(Contexts.messages(self), Contexts.message(msg));
    }

    static List<String> getMessageNames(SystemContextImpl self) {
        List<String> names = new ArrayList<>();
        Contexts.messages(self).forEach(m -> names.add(m.str("name")));
        return names;
    }

    static void clearMessages(SystemContextImpl self) {
        List<Node> messages = Contexts.messages(self);
        new ArrayList<>(messages).forEach(m -> Contexts.drop(messages, m));
    }

    /** Registers a message (maybe of another context) in this container under its name. */
    static void addMessage(SystemContextImpl self, Message msg) {
        put(self, Contexts.message(msg));
    }

    /** This context uses the other's container from now on (the same messages, not copies). */
    static void shareMessageContainer(SystemContextImpl self, SystemContext ctx) {
        Contexts.context(Contexts.ref(self)).set("container",
                Contexts.context(Contexts.ref(ctx)).get("container"));
    }

    /** The context's own macros first, then the engine-wide ones. */
    static String expandMacros(SystemContextImpl self, String s) {
        Node ctx = Contexts.context(Contexts.ref(self));
        return Macros.expand(s, name -> {
            Node m = ctx.find("macros", name);
            return m == null ? null : (String) m.get("value");
        });
    }

    private static void put(SystemContextImpl self, Node msg) {
        Node old = Processes.find(Contexts.messages(self), msg.str("name"));
        if (old != msg) {
            if (old != null) {
                Contexts.drop(Contexts.messages(self), old);
            }
            Contexts.messages(self).add(msg);
        }
    }
}
