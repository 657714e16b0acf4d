// Stand-in glue of the engine's native library: lists the project's native methods for the JNI bridge
// (stubs/native/didesignshim.c) and routes each call it receives to Engine.
package didesignshim;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

final class Shim {
    private static final String ANCHOR = "com.dornenor.di.designsdk.EngineFactory";
    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

    private Shim() {
    }

    /** Every native method declared in the folder or jar holding EngineFactory; no class is initialised. */
    static Method[] natives() throws Exception {
        ClassLoader loader = Shim.class.getClassLoader();
        Path root = Paths.get(Class.forName(ANCHOR, false, loader).getProtectionDomain().getCodeSource()
                .getLocation().toURI());
        List<String> entries;
        if (Files.isDirectory(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
                entries = walk.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .collect(Collectors.toList());
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                entries = jar.stream().map(ZipEntry::getName).collect(Collectors.toList());
            }
        }
        List<Method> found = new ArrayList<>();
        for (String entry : entries) {
            if (!entry.endsWith(".class") || entry.endsWith("module-info.class")
                    || entry.endsWith("package-info.class")) {
                continue;
            }
            String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
            try {
                for (Method m : Class.forName(name, false, loader).getDeclaredMethods()) {
                    if (Modifier.isNative(m.getModifiers())) {
                        METHODS.put(key(m.getDeclaringClass(), m.getName(), jniSignature(m)), m);
                        found.add(m);
                    }
                }
            } catch (LinkageError e) {
                System.err.println("didesignshim: natives of " + name + " left unbound: " + e);
            }
        }
        return found.toArray(new Method[0]);
    }

    static String jniSignature(Method m) {
        return MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString();
    }

    /** Called by the bridge for every native call; the result is boxed as the bridge unboxes it. */
    static Object dispatch(Class<?> owner, String name, String sig, Object self, Object[] args) throws Throwable {
        Method m = METHODS.get(key(owner, name, sig));
        Object r = Engine.call(m, self, args);
        Class<?> t = m.getReturnType();
        if (t == void.class) {
            return null;
        }
        if (!t.isPrimitive()) {
            if (r == null || t.isInstance(r)) {
                return r;
            }
            throw new ClassCastException(owner.getSimpleName() + "." + name + " got " + r.getClass().getName()
                    + " for " + t.getName());
        }
        if (t == boolean.class) {
            return r != null && (Boolean) r;
        }
        Object v = r == null ? 0 : r;
        if (t == char.class) {
            return v instanceof Character ? v : Character.valueOf((char) ((Number) v).intValue());
        }
        return t == float.class || t == double.class ? (Object) ((Number) v).doubleValue()
                : (Object) ((Number) v).longValue();
    }

    private static String key(Class<?> owner, String name, String sig) {
        return owner.getName() + "." + name + sig;
    }
}
