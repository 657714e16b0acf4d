// Engine stand-in: routes every native method of the project to the handler of its owner class.
//
// The handler of owner class a.b.Owner (nested a.b.Outer$Inner: Outer_Inner) is didesignshim.OwnerHandler.
// It serves a native with a static method of the same name and the same parameters; an instance native
// gets its receiver as an extra first parameter. A get/set/is native that has no such method is served
// by the generic property store: the handler's static node(...) method, whose parameters are a prefix of
// the call's arguments (receiver first), names the node; the arguments between that prefix and the value
// qualify the key. Anything else throws UnsupportedOperationException naming Class.method.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Engine {
    private static final Pattern ACCESSOR = Pattern.compile("n?([Gg]et|[Ss]et|[Ii]s)([A-Z].*)");
    private static final Map<Method, Target> TARGETS = new ConcurrentHashMap<>();

    private Engine() {
    }

    /** How one native is served: a handler method, or the property store through a node method. */
    private static final class Target {
        MethodHandle handler;
        MethodHandle node;
        int prefix;
        String verb;
        String prop;
    }

    /** Serves one native call; exceptions of the handler reach the caller unwrapped. */
    public static Object call(Method m, Object self, Object[] args) throws Throwable {
        Target t = TARGETS.computeIfAbsent(m, Engine::resolve);
        Object[] all = Modifier.isStatic(m.getModifiers()) ? args : prepend(self, args);
        if (t.handler != null) {
            return t.handler.invokeWithArguments(all);
        }
        if (t.node == null) {
            throw new UnsupportedOperationException(m.getDeclaringClass().getSimpleName() + "." + m.getName());
        }
        Node node = (Node) t.node.invokeWithArguments(Arrays.copyOf(all, t.prefix));
        boolean set = t.verb.equalsIgnoreCase("set");
        int end = set ? all.length - 1 : all.length;
        StringBuilder key = new StringBuilder(t.prop);
        for (int i = t.prefix; i < end; i++) {
            key.append(':').append(all[i]);
        }
        if (set) {
            node.set(key.toString(), all[all.length - 1]);
            return null;
        }
        Object v = node.get(key.toString());
        return v != null ? v : defaultFor(m.getReturnType());
    }

    private static Target resolve(Method m) {
        Target t = new Target();
        Class<?> h = handlerClass(m.getDeclaringClass());
        if (h == null) {
            return t;
        }
        List<Class<?>> params = new ArrayList<>(Arrays.asList(m.getParameterTypes()));
        if (!Modifier.isStatic(m.getModifiers())) {
            params.add(0, m.getDeclaringClass());
        }
        Matcher acc = ACCESSOR.matcher(m.getName());
        for (Method c : h.getDeclaredMethods()) {
            if (!Modifier.isStatic(c.getModifiers())) {
                continue;
            }
            Class<?>[] cp = c.getParameterTypes();
            if (c.getName().equals(m.getName()) && fits(cp, params, cp.length == params.size())) {
                t.handler = unreflect(c);
                return t;
            }
            if (c.getName().equals("node") && acc.matches() && fits(cp, params, false)
                    && (t.node == null || cp.length > t.prefix)) {
                t.node = unreflect(c);
                t.prefix = cp.length;
                t.verb = acc.group(1);
                t.prop = acc.group(2);
            }
        }
        return t;
    }

    private static boolean fits(Class<?>[] cp, List<Class<?>> params, boolean whole) {
        if (cp.length > params.size() || (whole && cp.length != params.size())) {
            return false;
        }
        for (int i = 0; i < cp.length; i++) {
            if (!cp[i].isAssignableFrom(params.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> handlerClass(Class<?> owner) {
        String simple = owner.getName().substring(owner.getName().lastIndexOf('.') + 1).replace('$', '_');
        try {
            return Class.forName("didesignshim." + simple + "Handler");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static MethodHandle unreflect(Method c) {
        try {
            c.setAccessible(true);
            return MethodHandles.lookup().unreflect(c);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] prepend(Object self, Object[] args) {
        Object[] all = new Object[args.length + 1];
        all[0] = self;
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    /** What a getter answers for a property never set: "" for strings, 0, false, else null. */
    public static Object defaultFor(Class<?> type) {
        if (type == String.class) {
            return "";
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == BigDecimal.class) {
            return BigDecimal.ZERO;
        }
        if (type.isPrimitive() && type != void.class) {
            return 0;
        }
        return null;
    }

    /** The exception the engine reports to the project, with its code. */
    public static DesignSdkException fail(int code, String message) {
        return new DesignSdkException(code, message);
    }

    /** Reads a field of a project object that has no getter (for example a handle kept privately). */
    public static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
