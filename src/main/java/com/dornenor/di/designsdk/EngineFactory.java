/*
 * Process-wide factory that loads the native design shim, binds it to the configured
 * initialization file and license, and builds process, map, source, target and script objects.
 * instance() must succeed first; it reads the shared Config only once and caches the factory, so
 * later ini path changes do not affect it. Open calls ask native code for a file's artifact
 * version to pick the V10 or V9 class. Schema calls read a schema file to choose a source or
 * target control and its connector. setMacrodefs keeps a Java copy of the definitions and passes
 * them to native state; the other macro methods go straight to native code.
 */
package com.dornenor.di.designsdk;

import com.dornenor.di.designsdk.ezscript.ScriptCompiler;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.MapInstance;
import com.dornenor.di.designsdk.map.SourceRep;
import com.dornenor.di.designsdk.map.TargetRep;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.V9Map;
import com.dornenor.di.designsdk.map.xml.SchemaInfo;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.V10Process;
import com.dornenor.di.designsdk.process.V9Process;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.pervasive.cosmos.Config;
import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.schema.JsonSchema;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.schema.Schema;
import com.pervasive.di.artifacts.schema.UISchemaInfo;
import com.pervasive.di.artifacts.shared.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EngineFactory {

    private static EngineFactory factoryInstance = null;
    private LicenseChecker licenseChecker;
    private String macrodefs;

    static {
        // Runs once when the class loads, before any native method here can be called; if the
        // plain library name fails to link, it retries with the platform file name from
        // System.mapLibraryName.
        try {
            System.loadLibrary("didesignshim");
        } catch (UnsatisfiedLinkError ule) {
            System.loadLibrary(System.mapLibraryName("didesignshim"));
        }
    }

    public static void setInitializationFileLocation(String inifile) {
        Config config = Config.getInstance();
        config.setIniFilePath(inifile);
    }

    /**
     * Only the first call reads Config: it throws if the ini is not usable, passes the InstallPath
     * property to native code, builds the factory with the ini's absolute path and attaches a
     * license checker for the current license. Later calls return the cached object.
     */
    public static EngineFactory instance() throws DesignSdkException {
        if (factoryInstance == null) {
            Config config = Config.getInstance();
            if (!config.configIsOk()) {
                throw new DesignSdkException("Unable to find initialization file.  You will need to locate one and set it in the Config");
            }
            setInstallPath(config.getIniFile().getProperty("InstallPath").getValue());
            factoryInstance = new EngineFactory(config.getIniFile().getAbsolutePath());
            factoryInstance.licenseChecker = new LicenseChecker(config.getCurrentLicense());
        }
        return factoryInstance;
    }

    /**
     * Rejects a null or empty path; the native call may also throw. licenseChecker is still null
     * here and is set by instance() afterwards.
     */
    private EngineFactory(String iniFile) throws DesignSdkException {
        if (iniFile != null && !iniFile.isEmpty()) {
            setInitializationFile(iniFile);
        } else {
            throw new DesignSdkException("An initialization file must be supplied");
        }
    }

    public boolean setLicenseKey(String key) {
        return licenseChecker.setLicenseKey(key);
    }

    public String getMacrodefs() {
        return macrodefs;
    }

    public void setMacrodefs(String macrodefs, @Deprecated String[] macrosets) throws DesignSdkException {
        // The field is set before the native call, so if nSetMacrodefs throws, getMacrodefs()
        // already returns the new text.
        this.macrodefs = macrodefs;
        nSetMacrodefs(macrodefs, macrosets);
    }

    @Deprecated
    public void clearDefinedMacros() {
        nClearDefinedMacros();
    }

    @Deprecated
    public void defineMacro(String name, String value) {
        nDefineMacro(name, value);
    }

    @Deprecated
    public List<String> getDefinedMacros(boolean envMacros) {
        List<String> list = new ArrayList<>();
        // The native side adds entries to the list passed in; envMacros is handed through as its
        // flag.
        nListMacros(list, envMacros);
        return list;
    }

    @Deprecated
    public String expandMacros(String source) {
        return nExpandMacros(source);
    }

    public ProcessRep createProcess(ArtifactVersion version) throws DesignSdkException {
        // Only V10 selects V10Process; V9, EMPTY, UNKNOWN and null all give V9Process.
        return (version == ArtifactVersion.V10) ? new V10Process(licenseChecker) : new V9Process(licenseChecker);
    }

    /**
     * A file whose native version code matches no constant gets null from artifactVersion and so
     * opens as V9.
     */
    public ProcessRep openProcess(String processName) throws DesignSdkException {
        // The file's artifact version chooses the class, as in openMap.
        ProcessInstance process = (artifactVersion(processName) == ArtifactVersion.V10) ? new V10Process(licenseChecker) : new V9Process(licenseChecker);
        process.load(processName);
        return process;
    }

    public MapRep createMap(ArtifactVersion version) throws DesignSdkException {
        return (version == ArtifactVersion.V10) ? new V10Map(licenseChecker) : new V9Map(licenseChecker);
    }

    public MapRep openMap(String tfName,
                          String... sourcesAndTargets) throws DesignSdkException {
        // The version comes from the file, not the caller; an unmatched code gives null and so a
        // V9Map before load(tfName) reads it.
        ArtifactVersion version = artifactVersion(tfName);
        MapInstance map = (version == ArtifactVersion.V10) ? new V10Map(licenseChecker) : new V9Map(licenseChecker);
        map.load(tfName);
        return map;
    }

    public SourceRep createSource(ArtifactVersion version) throws DesignSdkException {
        return SourceRep.createSource(version);
    }

    public TargetRep createTarget(ArtifactVersion version) throws DesignSdkException {
        return TargetRep.createTarget(version);
    }

    public ScriptRep createScript() throws DesignSdkException {
        return new ScriptCompiler(createScriptInstance());
    }

    public ControlInterface controlForV9Schema(String schema) throws DesignSdkException {
        String connector = "Binary";
        SchemaInfo info = new SchemaInfo();
        // The file is parsed here only to learn its connector and whether it was designed for a
        // source; the chosen control then loads the same file into its own schema reference.
        info.load(schema, null);
        // The connector stays Binary unless the schema names a non-empty one.
        if ((info.getConnectorName() != null) && (!info.getConnectorName().isEmpty())) {
            connector = info.getConnectorName();
        }
        ControlInterface control = info.isDesignedForSource() ? createSource(ArtifactVersion.V9)
                : createTarget(ArtifactVersion.V9);
        control.setConnectionTypeName(connector);
        control.getSchemaRef().load(schema, null);
        return control;
    }

    public ControlInterface controlForV10Schema(String schemafile) throws DesignSdkException {
        String connector = "Binary";
        String type = "source";
        Schema jschema;
        try {
            jschema = JsonSchema.unmarshallJson(new File(schemafile)).getSchema();
        } catch (IOException | ResolutionException ex) {
            // Only the message text of the IOException or ResolutionException is kept; it is not
            // attached as the cause.
            throw new DesignSdkException(ErrorCodes.B_READERR, "Error reading schema file: " + ex.getMessage());
        }
        UISchemaInfo ui = jschema.getUI();
        // designedFor is lower-cased, so "Source" becomes "source" and selects a source control.
        if ((jschema.getDesignedFor() != null) && (!jschema.getDesignedFor().isEmpty())) {
            type = jschema.getDesignedFor().toLowerCase();
        }
        if ((jschema.getConnector() != null) && (!jschema.getConnector().isEmpty())) {
            connector = jschema.getConnector();
        }
        // Session info in the UI section overrides the defaults and schema-level values: its type,
        // taken as the enum constant name, and its non-empty connector.
        if ((ui != null) && (ui.getSessionInfo() != null)) {
            if (ui.getSessionInfo().getType() != null) {
                type = ui.getSessionInfo().getType().name();
            }
            if ((ui.getSessionInfo().getConnector() != null) && (!ui.getSessionInfo().getConnector().isEmpty())) {
                connector = ui.getSessionInfo().getConnector();
            }
        }
        // The match is exact and case-sensitive; any other type, including a session type name in
        // another case, gives a target control.
        ControlInterface control = "source".equals(type) ? createSource(ArtifactVersion.V10)
                : createTarget(ArtifactVersion.V10);
        control.setConnectionTypeName(connector);
        control.getSchemaRef().load(schemafile, null);
        // Session parts and options are applied first and connection info second, so for a shared
        // name the connection info value is the last one set.
        if ((ui != null) && (ui.getSessionInfo() != null)) {
            setPartsAndOptions(control, ui.getSessionInfo());
        }
        if ((ui != null) && (ui.getConnectionInfo() != null)) {
            setPartsAndOptions(control, ui.getConnectionInfo());
        }
        return control;
    }

    /**
     * Null part or property lists are skipped; an exception from one pair is ignored so the
     * remaining pairs are still applied.
     */
    private void setPartsAndOptions(ControlInterface control, ConnectionInfo connectionInfo) {
        if (connectionInfo.getParts() != null) {
            for (NameValuePair nvp : connectionInfo.getParts()) {
                try {
                    control.setConnectionPart(nvp.getName(), nvp.getValue());
                } catch (Exception e) {
                }
            }
        }
        if (connectionInfo.getProperties() != null) {
            for (NameValuePair nvp : connectionInfo.getProperties()) {
                try {
                    control.setOption(nvp.getName(), nvp.getValue());
                } catch (Exception e) {
                }
            }
        }
    }

    private ArtifactVersion artifactVersion(String document) {
        // Maps the native integer code to an enum constant, or null when no constant has that
        // code.
        return ArtifactVersion.valueOf(nArtifactVersion(document));
    }

    private static native void setInstallPath(String installPath);

    private static native void setInitializationFile(String iniFile) throws DesignSdkException;

    private static native int nArtifactVersion(String document);

    /**
     * Returns the native handle that createScript wraps in a ScriptCompiler.
     */
    private static native int createScriptInstance() throws DesignSdkException;

    private static native void nSetMacrodefs(String defs, String[] macroSets) throws DesignSdkException;

    private static native void nListMacros(List<String> list, boolean forTm);

    private static native String nExpandMacros(String word);

    private static native void nDefineMacro(String name, String value);

    private static native void nClearDefinedMacros();
}
