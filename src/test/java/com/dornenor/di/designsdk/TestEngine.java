package com.dornenor.di.designsdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the library once for the tests, as a caller does: an ini file naming the install path,
 * then EngineFactory.instance().
 */
public final class TestEngine {

    private static EngineFactory factory;

    private TestEngine() {
    }

    public static synchronized EngineFactory factory() throws DesignSdkException, IOException {
        if (factory == null) {
            Path dir = Files.createTempDirectory("designsdk");
            Path ini = dir.resolve("engine.ini");
            Files.writeString(ini, "[Engine]\nInstallPath=" + dir + "\n");
            EngineFactory.setInitializationFileLocation(ini.toString());
            factory = EngineFactory.instance();
        }
        return factory;
    }
}
