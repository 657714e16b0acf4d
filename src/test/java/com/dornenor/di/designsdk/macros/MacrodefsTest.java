/*
 * Checks that Macrodefs reads a macro file in either format, picked by the file's content, edits
 * its sets and macros, and writes them back. A V9 XML file loads into the single GLOBAL set; a V10
 * JSON file holds several named sets and can store encrypted values. save() writes to the loaded
 * file in the loaded version, while save(path, version) names both. The tests also pin the naming
 * rules, the GLOBAL set that comes back when removed, and the error codes a refused save carries.
 */
package com.dornenor.di.designsdk.macros;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.cosmos.util.V10Encoder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MacrodefsTest {

    /**
     * Maps both macro sets and macros to their names, so one helper serves either kind of list;
     * any other element would fail the cast to Macro.
     */
    private static List<String> names(List<?> items) {
        return items.stream().map(o -> o instanceof MacroSet ? ((MacroSet)o).getName() : ((Macro)o).getName())
                .collect(Collectors.toList());
    }

    private static Macrodefs load(Path file) throws Exception {
        // load is called on a new Macrodefs, which then reports the loaded file and version.
        Macrodefs defs = new Macrodefs();
        defs.load(file.toString());
        return defs;
    }

    @Test
    void v9XmlLoadsIntoGlobalEditsAndSavesBack(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("macrodefs.xml");
        Files.writeString(file, "<?xml version=\"1.0\"?>\n<djmacros>\n"
                + "<macro><name>DATA</name><description>input folder</description><value>C:\\data</value></macro>\n"
                + "<macro><name>OUT</name><value>C:\\out</value></macro>\n</djmacros>\n");
        Macrodefs defs = load(file);
        assertEquals(ArtifactVersion.V9, defs.getLoadedVersion());
        // A V9 file has no sets of its own, so all its macros land in GLOBAL.
        assertEquals(List.of(Macrodefs.GLOBAL), names(defs.getMacrosets()));
        MacroSet global = defs.findMacroset(Macrodefs.GLOBAL);
        assertEquals(List.of("DATA", "OUT"), names(global.getMacros()));
        assertEquals("input folder", global.findMacro("DATA").getDescription());
        // The backslash in the value is read back as a single character.
        assertEquals("C:\\out", global.findMacro("OUT").getValue());

        global.findMacro("OUT").setValue("D:\\out");
        global.addMacro("LOG").setValue("log.txt");
        global.removeMacro(global.findMacro("DATA"));
        // save() with no arguments writes back to the file it loaded, in the version it loaded.
        defs.save();
        Macrodefs back = load(file);
        assertEquals(file.toString(), back.getLoadedFile());
        MacroSet saved = back.getMacrosets().get(0);
        // Removing DATA and appending LOG leaves OUT first and LOG after it, the order kept in the
        // saved file.
        assertEquals(List.of("OUT", "LOG"), names(saved.getMacros()));
        assertEquals("D:\\out", saved.findMacro("OUT").getValue());
        assertEquals("log.txt", saved.findMacro("LOG").getValue());
        // LOG was given no description, and it reads back as null rather than an empty string.
        assertNull(saved.findMacro("LOG").getDescription());
    }

    @Test
    void v10JsonLoadsSetsKeepsEncryptedValueAndSavesGlobalFirst(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("macrodefs.json");
        // Leading blanks before '{' still mark the file as JSON.
        Files.writeString(file, "\n  {\"macroSet\":[\n"
                + "{\"name\":\"Dev\",\"id\":1,\"macros\":{\"macro\":[\n"
                + " {\"name\":\"DB\",\"description\":\"dev db\",\"value\":\"devhost\",\"encryptValue\":false,\"id\":1},\n"
                + " {\"name\":\"USER\",\"value\":\"dev\",\"encryptValue\":false,\"id\":2}]}},\n"
                + "{\"name\":\"GLOBAL\",\"id\":2,\"macros\":{\"macro\":[{\"name\":\"ROOT\",\"value\":\"/srv\",\"id\":3}]}},\n"
                + "{\"name\":\"Empty\",\"id\":3}]}\n");
        Macrodefs defs = load(file);
        assertEquals(ArtifactVersion.V10, defs.getLoadedVersion());
        // Sets keep the order they had in the file.
        assertEquals(List.of("Dev", "GLOBAL", "Empty"), names(defs.getMacrosets()));
        MacroSet dev = defs.findMacroset("Dev");
        assertEquals("dev db", dev.findMacro("DB").getDescription());
        // A set with no macros key loads with an empty macro list.
        assertTrue(defs.findMacroset("Empty").getMacros().isEmpty());

        // An encrypted macro stores the encoder's output, never the plain text.
        Macro pwd = dev.addMacro("PWD");
        // Encryption is turned on before the value is set; the stored value then equals the
        // encoder's output for the same text.
        pwd.setEncrypted(true);
        pwd.setValue("secret");
        String stored = new V10Encoder("DES").encrypt("secret");
        assertEquals(stored, pwd.getValue());
        // A macro loaded as unencrypted can be switched over the same way.
        Macro loaded = dev.findMacro("USER");
        loaded.setEncrypted(true);
        loaded.setValue("admin");
        assertEquals(new V10Encoder("DES").encrypt("admin"), loaded.getValue());
        defs.addMacroset("all").addMacro("X");
        defs.save();

        Macrodefs back = load(file);
        // GLOBAL is written first, although it was second in the file.
        assertEquals(List.of("GLOBAL", "Dev", "Empty"), names(back.getMacrosets()));
        Macro saved = back.findMacroset("Dev").findMacro("PWD");
        assertTrue(saved.isEncrypted());
        // The encoded value reads back unchanged, still marked as encrypted.
        assertEquals(stored, saved.getValue());
        assertTrue(back.findMacroset("Dev").findMacro("USER").isEncrypted());
        assertFalse(back.findMacroset("Dev").findMacro("DB").isEncrypted());
        assertEquals("/srv", back.findMacroset(Macrodefs.GLOBAL).findMacro("ROOT").getValue());
        // Macro ids run on across sets: GLOBAL's one macro is 1, Dev's three are 2..4.
        assertTrue(Files.readString(file).contains("\"id\" : 4"));
        // With four macros saved across the sets, no fifth id appears.
        assertFalse(Files.readString(file).contains("\"id\" : 5"));
    }

    @Test
    void v9SaveRefusesSeveralSetsAndEncryptedMacros(@TempDir Path dir) throws Exception {
        Macrodefs defs = new Macrodefs();
        // A new Macrodefs has no loaded file, so save() with no path fails, with code 0.
        DesignSdkException noFile = assertThrows(DesignSdkException.class, defs::save);
        assertEquals(0, noFile.getErrorCode());
        defs.clear();
        defs.addMacroset("Test").addMacro("A").setValue("1");
        String xml = dir.resolve("m.xml").toString();
        // Test beside GLOBAL makes two sets, which a V9 file cannot hold; the save fails with 1001
        // before any file is created.
        DesignSdkException two = assertThrows(DesignSdkException.class, () -> defs.save(xml, ArtifactVersion.V9));
        assertEquals(1001, two.getErrorCode());
        assertFalse(Files.exists(dir.resolve("m.xml")));

        defs.removeMacroset(defs.findMacroset("Test"));
        Macro hidden = defs.findMacroset(Macrodefs.GLOBAL).addMacro("H");
        hidden.setEncrypted(true);
        hidden.setValue("h");
        // With GLOBAL alone but holding an encrypted macro, the V9 save fails with 1002.
        assertEquals(1002, assertThrows(DesignSdkException.class, () -> defs.save(xml, ArtifactVersion.V9)).getErrorCode());

        // Removing GLOBAL puts an empty one back; names stay unique; GLOBAL keeps its name.
        defs.removeMacroset(defs.findMacroset(Macrodefs.GLOBAL));
        assertTrue(defs.findMacroset(Macrodefs.GLOBAL).getMacros().isEmpty());
        assertThrows(DesignSdkException.class, () -> defs.addMacroset(Macrodefs.GLOBAL));
        // GLOBAL cannot be added twice or renamed.
        assertThrows(DesignSdkException.class, () -> defs.findMacroset(Macrodefs.GLOBAL).setName("Other"));
        MacroSet global = defs.findMacroset(Macrodefs.GLOBAL);
        global.addMacro("A");
        // Macro names are unique within a set.
        assertThrows(DesignSdkException.class, () -> global.addMacro("A"));
        // The empty GLOBAL that replaced the one holding H now has only A, so the V9 save succeeds
        // and reads back A.
        defs.save(xml, ArtifactVersion.V9);
        assertEquals(List.of("A"), names(load(dir.resolve("m.xml")).getMacrosets().get(0).getMacros()));
    }
}
