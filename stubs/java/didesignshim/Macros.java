// Engine stand-in: engine-wide macros (a macro definitions file plus defined ones) and $(NAME) expansion.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.macros.Macro;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.Macrodefs;
import com.pervasive.cosmos.util.V10Encoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Macros {
    private static final Pattern REFERENCE = Pattern.compile("\\$\\(([^()]+)\\)");
    /** Macros taken from the definitions file set by EngineFactory.setMacrodefs. */
    private static final Map<String, String> FROM_FILE = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Macros given by EngineFactory.defineMacro; they win over the file's. */
    private static final Map<String, String> DEFINED = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private Macros() {
    }

    static synchronized void nSetMacrodefs(String defs, String[] macroSets) throws DesignSdkException {
        Map<String, String> read = defs == null || defs.isEmpty() ? Map.of()
                : read(defs, macroSets == null ? List.of() : Arrays.asList(macroSets));
        FROM_FILE.clear();
        FROM_FILE.putAll(read);
    }

    static synchronized void nDefineMacro(String name, String value) {
        DEFINED.put(name, value);
    }

    static synchronized void nClearDefinedMacros() {
        DEFINED.clear();
    }

    /** The names of the engine-wide macros, sorted; forTm adds the names of the environment variables. */
    static synchronized void nListMacros(List<String> list, boolean forTm) {
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        names.addAll(FROM_FILE.keySet());
        names.addAll(DEFINED.keySet());
        if (forTm) {
            names.addAll(System.getenv().keySet());
        }
        list.addAll(names);
    }

    static String nExpandMacros(String word) {
        return expand(word, name -> null);
    }

    /** Replaces each $(NAME) by the value first gives, else the engine-wide one or the environment's; unknown ones stay. */
    static synchronized String expand(String text, Function<String, String> first) {
        if (text == null) {
            return null;
        }
        Matcher m = REFERENCE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String v = first.apply(name);
            v = v != null ? v : DEFINED.containsKey(name) ? DEFINED.get(name)
                    : FROM_FILE.containsKey(name) ? FROM_FILE.get(name) : System.getenv(name);
            m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * The macros of the GLOBAL set and of the named sets of a definitions file (either format), GLOBAL's first so
     * that a named set's macro wins wherever the sets stand in the file; an encrypted value is given decrypted.
     * 25504 if the file is unreadable.
     */
    static Map<String, String> read(String file, Collection<String> sets) throws DesignSdkException {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            V10Encoder encoder = new V10Encoder("DES");
            Macrodefs defs = new Macrodefs(encoder);
            defs.load(file);
            List<MacroSet> taken = new ArrayList<>(defs.getMacrosets());
            taken.removeIf(set -> !Macrodefs.GLOBAL.equals(set.getName()) && !sets.contains(set.getName()));
            taken.sort(Comparator.comparing(set -> !Macrodefs.GLOBAL.equals(set.getName())));
            for (MacroSet set : taken) {
                for (Macro m : set.getMacros()) {
                    values.put(m.getName(), m.isEncrypted() ? encoder.decrypt(m.getValue()) : m.getValue());
                }
            }
        } catch (IOException | IllegalArgumentException | GeneralSecurityException | V10Encoder.EncryptionException e) {
            // JAXB gives an IllegalArgumentException for a missing XML file
            throw Engine.fail(25504, "Unable to read macro definitions '" + file + "': " + e.getMessage());
        }
        return values;
    }
}
