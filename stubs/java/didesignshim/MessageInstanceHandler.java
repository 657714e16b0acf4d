// Engine stand-in: messages: name, input/output flags, text or binary body, typed properties, attachments.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.shared.MessageInstance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class MessageInstanceHandler {
    /** Value classes by property type code - 1 (Message.PROPERTY_TYPE_STRING .. PROPERTY_TYPE_BYTE). */
    private static final List<Class<?>> TYPES = List.of(String.class, Integer.class, Double.class,
            BigDecimal.class, Long.class, Boolean.class, Byte.class);

    private MessageInstanceHandler() {
    }

    /** The message's node: the store serves Input, Output, Binary, Body and BodyBytes. */
    static Node node(MessageInstance m) {
        return Contexts.message(m);
    }

    static boolean messageExists(Message msg) {
        return Contexts.MESSAGES.get(Contexts.handle(msg)) != null;
    }

    static String getName(MessageInstance m) {
        return node(m).str("name");
    }

    static void setName(MessageInstance m, String name) {
        node(m).set("name", name);
    }

    /** A message has one body, text or binary: setting one drops the other. */
    static void setBody(MessageInstance m, String s) {
        node(m).set("Body", s).set("BodyBytes", null).set("Binary", false);
    }

    static void setBodyBytes(MessageInstance m, byte[] b) {
        node(m).set("BodyBytes", b).set("Body", null).set("Binary", true);
    }

    private static Node props(MessageInstance m) {
        return (Node) node(m).get("properties");
    }

    static void setProperty(MessageInstance m, String name, String s) {
        props(m).set(name, s);
    }

    static void setProperty(MessageInstance m, String name, int i) {
        props(m).set(name, i);
    }

    static void setProperty(MessageInstance m, String name, double d) {
        props(m).set(name, d);
    }

    static void setProperty(MessageInstance m, String name, BigDecimal d) {
        props(m).set(name, d);
    }

    static void setProperty(MessageInstance m, String name, long l) {
        props(m).set(name, l);
    }

    static void setProperty(MessageInstance m, String name, boolean b) {
        props(m).set(name, b);
    }

    static void setProperty(MessageInstance m, String name, byte b) {
        props(m).set(name, b);
    }

    static boolean propertyExists(MessageInstance m, String name) {
        return props(m).get(name) != null;
    }

    static List<String> getPropertyNames(MessageInstance m) {
        return new ArrayList<>(props(m).props.keySet());
    }

    static int getPropertyType(MessageInstance m, String name) {
        Object v = props(m).get(name);
        return v == null ? Message.PROPERTY_TYPE_UNKNOWN : TYPES.indexOf(v.getClass()) + 1;
    }

    static void clearProperties(MessageInstance m) {
        props(m).props.clear();
    }

    /** The value of a property set with this type; a missing or other-typed one is refused (25525). */
    private static <T> T typed(MessageInstance m, String name, Class<T> type) throws DesignSdkException {
        Object v = props(m).get(name);
        if (!type.isInstance(v)) {
            throw Engine.fail(25525, "Message property '" + name + "' "
                    + (v == null ? "does not exist" : "is not of type " + type.getSimpleName()));
        }
        return type.cast(v);
    }

    static String getStringProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, String.class);
    }

    static int getIntProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, Integer.class);
    }

    static long getLongProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, Long.class);
    }

    static double getDoubleProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, Double.class);
    }

    static BigDecimal getDecimalProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, BigDecimal.class);
    }

    static boolean getBooleanProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, Boolean.class);
    }

    static byte getByteProperty(MessageInstance m, String name) throws DesignSdkException {
        return typed(m, name, Byte.class);
    }

    private static List<Node> attachments(MessageInstance m) {
        return node(m).list("attachments");
    }

    static int attachmentCount(MessageInstance m) {
        return attachments(m).size();
    }

    static Message getAttachment(MessageInstance m, String name) {
        return Contexts.wrap(Contexts.ref(m), Processes.find(attachments(m), name));
    }

    static Message getAttachment(MessageInstance m, int index) {
        List<Node> a = attachments(m);
        return Contexts.wrap(Contexts.ref(m), index >= 0 && index < a.size() ? a.get(index) : null);
    }

    /** False when the message already has an attachment of that name. */
    static boolean addAttachment(MessageInstance m, Message attachment) {
        Node a = Contexts.message(attachment);
        if (Processes.find(attachments(m), a.str("name")) != null) {
            return false;
        }
        return attachments(m).add(a);
    }

    static void removeAttachment(MessageInstance m, String name) {
        Node a = Processes.find(attachments(m), name);
        if (a != null) {
            Contexts.drop(attachments(m), a);
        }
    }

    static void clearAttachments(MessageInstance m) {
        List<Node> a = attachments(m);
        new ArrayList<>(a).forEach(n -> Contexts.drop(a, n));
    }
}
