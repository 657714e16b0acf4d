// Engine stand-in: the engine's start (install path, ini file), artifact versions, and what EngineFactory hands on.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

final class EngineFactoryHandler {
    /** The engine-wide settings: InstallPath (plain store) and InitializationFile. */
    private static final Node SETTINGS = new Node();
    private static final Pattern ENTRY_POINT = Pattern.compile("\"entryPoint\"\\s*:\\s*\"[^\"]*\\.xml\"");

    private EngineFactoryHandler() {
    }

    static Node node() {
        return SETTINGS;
    }

    static void setInitializationFile(String iniFile) throws DesignSdkException {
        Path ini = Path.of(iniFile);
        if (!Files.isRegularFile(ini) || !Files.isReadable(ini)) {
            throw Engine.fail(25504, "Unable to read initialization file '" + iniFile + "'");
        }
        SETTINGS.set("InitializationFile", iniFile);
    }

    /**
     * 9 for a V9 XML artifact, 10 for a V10 JSON one, 11 for an empty file, 12 for a missing or unknown one.
     * A runtime configuration is JSON in both versions: it has the version of the XML entry point it names.
     */
    static int nArtifactVersion(String document) {
        String text;
        try {
            text = new String(EngineUtilsHandler.bytes(new File(document)), StandardCharsets.ISO_8859_1).trim();
        } catch (IOException | RuntimeException e) {
            return 12;
        }
        if (text.startsWith("{")) {
            return ENTRY_POINT.matcher(text).find() ? 9 : 10;
        }
        return text.isEmpty() ? 11 : text.startsWith("<") ? 9 : 12;
    }

    static int createScriptInstance() {
        return Scripts.createScriptInstance();
    }

    static void nSetMacrodefs(String defs, String[] macroSets) throws DesignSdkException {
        Macros.nSetMacrodefs(defs, macroSets);
    }

    static void nListMacros(List<String> list, boolean forTm) {
        Macros.nListMacros(list, forTm);
    }

    static String nExpandMacros(String word) {
        return Macros.nExpandMacros(word);
    }

    static void nDefineMacro(String name, String value) {
        Macros.nDefineMacro(name, value);
    }

    static void nClearDefinedMacros() {
        Macros.nClearDefinedMacros();
    }
}
