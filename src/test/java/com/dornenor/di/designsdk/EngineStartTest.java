/*
 * Tests how EngineFactory starts from an ini file and keeps one instance, how maps, processes and
 * steps refuse to run without a licensed key, how the private artifactVersion classifies files by
 * content, and how EngineUtils reads entries inside a zip container. Each test gets the factory
 * through TestEngine, which starts the library once per JVM, so only the first test sees an
 * unstarted library.
 */
package com.dornenor.di.designsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornenor.di.designsdk.process.Step;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start of the library, the licence (no map, process or step runs), artifact versions and
 * container entries. The first test needs a JVM in which nothing has started the library
 * yet (surefire forks one per class).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EngineStartTest {

    /**
     * JUnit supplies a temporary directory and deletes it afterwards; the missing ini, the probe
     * files and the container are made here.
     */
    @TempDir
    Path dir;

    /**
     * Order 1 makes this run before the unannotated tests, which JUnit places after the ordered
     * ones, so the failed start happens before TestEngine has started the library.
     */
    @Test
    @Order(1)
    void startsFromAnIniAndRefusesWithoutOne() throws Exception {
        EngineFactory.setInitializationFileLocation(dir.resolve("missing.ini").toString());
        DesignSdkException e = assertThrows(DesignSdkException.class, EngineFactory::instance);
        assertTrue(e.getMessage().startsWith("Unable to find initialization file"));

        // A failed instance() does not block a later start once the location names a real ini, and
        // afterwards instance() returns that same factory.
        EngineFactory factory = TestEngine.factory();
        assertNotNull(factory);
        assertSame(factory, EngineFactory.instance());
    }

    @Test
    void nothingRunsWithoutALicence() throws Exception {
        EngineFactory factory = TestEngine.factory();
        // setLicenseKey returns false for a key that is not licensed; each execute below then
        // fails with code 25546, and the map's message names the key.
        assertFalse(factory.setLicenseKey("ENG"));

        MapRep map = factory.createMap(ArtifactVersion.V10);
        DesignSdkException e = assertThrows(DesignSdkException.class, () -> map.execute(null));
        assertEquals(25546, e.getErrorCode());
        assertEquals("Key 'ENG' is not licensed.", e.getMessage());
        map.close();

        ProcessRep process = factory.createProcess(ArtifactVersion.V10);
        assertEquals(25546, assertThrows(DesignSdkException.class, () -> process.execute(null)).getErrorCode());
        Step start = process.addStep(Step.StepType.Start);
        assertEquals(25546, assertThrows(DesignSdkException.class, () -> start.execute(null)).getErrorCode());
        process.close();
    }

    @Test
    void artifactVersionFollowsTheFileContent() throws Exception {
        // artifactVersion is private, so it is called by reflection on a started factory.
        Method version = EngineFactory.class.getDeclaredMethod("artifactVersion", String.class);
        version.setAccessible(true);
        EngineFactory factory = TestEngine.factory();
        Path v9 = Files.writeString(dir.resolve("a.tf.xml"), "<?xml version=\"1.0\"?>\n<Transformation/>\n");
        // The newline and space before the brace show that leading whitespace is passed over
        // before the content is judged.
        Path v10 = Files.writeString(dir.resolve("a.map.rtc"), "\n {\"name\": \"a\"}");
        Path empty = Files.writeString(dir.resolve("empty.map"), "");

        assertEquals(ArtifactVersion.V9, version.invoke(factory, v9.toString()));
        assertEquals(ArtifactVersion.V10, version.invoke(factory, v10.toString()));
        assertEquals(ArtifactVersion.EMPTY, version.invoke(factory, empty.toString()));
        assertEquals(ArtifactVersion.UNKNOWN, version.invoke(factory, dir.resolve("missing.map").toString()));
    }

    @Test
    void containerEntriesAreReadWithEitherSeparator() throws Exception {
        TestEngine.factory();
        try (OutputStream out = Files.newOutputStream(dir.resolve("TEST.MAP"));
                ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("steps/example1.xml"));
            zip.write("<step/>".getBytes(StandardCharsets.UTF_8));
        }
        // Where the separator is '/', the backslashes stay inside a single name, so this path
        // checks that the part after TEST.MAP is split on either separator to reach the entry
        // steps/example1.xml.
        File backslash = new File(dir + File.separator + "TEST.MAP\\steps\\example1.xml");
        File slash = new File(dir.toFile(), "TEST.MAP/steps/example1.xml");
        File missing = new File(dir.toFile(), "TEST.MAP/steps/example2.xml");

        assertTrue(EngineUtils.fileExistsInContainer(backslash));
        assertEquals("<step/>", EngineUtils.readContainerEntry(backslash));
        assertEquals("<step/>", EngineUtils.readContainerEntry(slash));
        // An entry that is not in the zip reports false, and reading it throws DesignSdkException.
        assertFalse(EngineUtils.fileExistsInContainer(missing));
        assertThrows(DesignSdkException.class, () -> EngineUtils.readContainerEntry(missing));
    }
}
