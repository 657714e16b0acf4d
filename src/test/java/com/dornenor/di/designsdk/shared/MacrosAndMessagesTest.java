/*
 * Tests macros at two levels and the system contexts and messages they belong to. The engine level
 * is a factory's definitions file, its chosen sets and macros defined in code. The owner level is
 * a MacroConfiguration on a context, map or process. definitions writes one V10 file with three
 * sets that two tests load. setMacros and checkLoaded form a pair: setMacros sets macros on a map
 * or process before saving, and checkLoaded checks them after reopening. The factory from
 * TestEngine is shared, so tests that change its macros reset them at the end.
 */
package com.dornenor.di.designsdk.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.MacroConfigurationAccess;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.ProcessRep;
import com.dornenor.di.designsdk.SystemContext;
import com.dornenor.di.designsdk.SystemContextAccess;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.macros.Macro;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.Macrodefs;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Engine-wide and configured macros, system contexts and messages. */
class MacrosAndMessagesTest {

    /** A V10 definitions file: GLOBAL (DIR, ENV), PROD (ENV, encrypted PWD) and TEST (ENV). */
    private static String definitions(Path dir) throws Exception {
        // After clear, findMacroset(GLOBAL) still returns a set, which the next lines rely on.
        Macrodefs defs = new Macrodefs();
        defs.clear();
        defs.findMacroset(Macrodefs.GLOBAL).addMacro("DIR").setValue("/data");
        defs.findMacroset(Macrodefs.GLOBAL).addMacro("ENV").setValue("global");
        MacroSet prod = defs.addMacroset("PROD");
        prod.addMacro("ENV").setValue("prod");
        Macro pwd = prod.addMacro("PWD");
        // Encryption applies to how the value is stored in the file; expanding $(PWD) later still
        // yields the plain "secret".
        pwd.setEncrypted(true);
        pwd.setValue("secret");
        defs.addMacroset("TEST").addMacro("ENV").setValue("test");
        String file = dir.resolve("macrodefs.json").toString();
        defs.save(file, ArtifactVersion.V10);
        return file;
    }

    @Test
    void engineWideMacrosExpandFromTheDefinitionsFileAndDefinedOnes(@TempDir Path dir) throws Exception {
        EngineFactory factory = TestEngine.factory();
        // Choosing PROD puts its macros ahead of GLOBAL's when a name is looked up.
        factory.setMacrodefs(definitions(dir), new String[] {"PROD"});
        // DIR comes from GLOBAL ("/data"), ENV from PROD ("prod" beats "global"), and an undefined
        // macro is left exactly as written.
        assertEquals("/data/prod/$(NOT_DEFINED_11)", factory.expandMacros("$(DIR)/$(ENV)/$(NOT_DEFINED_11)"));
        assertEquals("secret", factory.expandMacros("$(PWD)"));

        // A macro defined in code overrides the definitions file, so ENV now expands to "dev".
        factory.defineMacro("ENV", "dev");
        assertEquals("/data/dev", factory.expandMacros("$(DIR)/$(ENV)"));
        // Without environment variables, the list holds each name once: ENV, defined both in code
        // and in the file, appears a single time.
        assertEquals(List.of("DIR", "ENV", "PWD"), factory.getDefinedMacros(false));
        // Any one environment variable serves to show that passing true adds the environment to
        // the list.
        String someVariable = System.getenv().keySet().iterator().next();
        assertTrue(factory.getDefinedMacros(true).contains(someVariable));
        // Clearing drops only the macros defined in code, so ENV falls back to PROD's "prod".
        factory.clearDefinedMacros();
        assertEquals("prod", factory.expandMacros("$(ENV)"));

        // A chosen set wins over GLOBAL, which may come after it in the file.
        Path staged = dir.resolve("staged.json");
        // STAGE comes before GLOBAL in this file. HOST is in both sets, while PORT exists only in
        // GLOBAL.
        Files.writeString(staged, "{\"macroSet\":[{\"name\":\"STAGE\",\"macros\":{\"macro\":["
                + "{\"name\":\"HOST\",\"value\":\"stage.local\"}]}},{\"name\":\"GLOBAL\",\"macros\":{\"macro\":["
                + "{\"name\":\"HOST\",\"value\":\"localhost\"},{\"name\":\"PORT\",\"value\":\"80\"}]}}]}");
        factory.setMacrodefs(staged.toString(), new String[] {"STAGE"});
        // HOST resolves to the chosen STAGE value and PORT falls through to GLOBAL, giving
        // "stage.local:80".
        assertEquals("stage.local:80", factory.expandMacros("$(HOST):$(PORT)"));

        DesignSdkException missing = assertThrows(DesignSdkException.class,
                () -> factory.setMacrodefs(dir.resolve("none.json").toString(), null));
        // A missing definitions file throws with code 25504.
        assertEquals(25504, missing.getErrorCode());
        // Passing null removes the definitions, so a macro that expanded before is now left as
        // written.
        factory.setMacrodefs(null, null);
        assertEquals("$(DIR)", factory.expandMacros("$(DIR)"));
    }

    @Test
    void contextMacrosAreReadBackLoadedAndExpandedBeforeEngineWideOnes(@TempDir Path dir) throws Exception {
        String file = definitions(dir);
        SystemContext ctx = SystemContext.newInstance();
        MacroConfiguration mc = ctx.getMacroConfiguration();
        mc.setMacrosets(List.of("PROD", "TEST"));
        // Adding a set that is already listed moves it to the end: PROD, TEST becomes TEST, PROD.
        mc.addMacroset("PROD");
        assertEquals(List.of("TEST", "PROD"), mc.getMacrosets());
        mc.removeMacroset("TEST");
        assertEquals(List.of("PROD"), mc.getMacrosets());

        mc.addMacro("OWN", "mine");
        // A plain load replaces the macros added in code, which is why OWN is missing from the
        // names checked next. ENV reads "prod" because PROD is still a chosen set.
        mc.load(file);
        assertEquals(file, mc.getLoadedFile());
        assertEquals(List.of("DIR", "ENV", "PWD"), mc.getMacroNames());
        assertEquals("prod", mc.getMacroValue("ENV"));
        mc.addMacro("OWN", "mine");
        // Passing true keeps macros added in code while loading the file.
        mc.load(file, true);
        assertEquals("mine", mc.getMacroValue("OWN"));
        // A failed load throws 25504 and leaves the macros already in place untouched.
        assertEquals(25504, assertThrows(DesignSdkException.class, () -> mc.load(file + ".none")).getErrorCode());
        assertEquals("mine", mc.getMacroValue("OWN"));

        TestEngine.factory().defineMacro("ONLY_ENGINE_11", "engine");
        TestEngine.factory().defineMacro("DIR", "/engine");
        // The context is searched before the engine. DIR takes the file's "/data" over the
        // engine's "/engine", and ONLY_ENGINE_11 exists only at engine level.
        assertEquals("/data/prod/engine/secret", ctx.expandMacros("$(DIR)/$(ENV)/$(ONLY_ENGINE_11)/$(PWD)"));
        // The factory is shared, so the macros defined here would otherwise stay visible to later
        // tests.
        TestEngine.factory().clearDefinedMacros();
    }

    /** Macro sets and macros set on an owner before it is saved. */
    private static void setMacros(MacroConfigurationAccess owner) throws Exception {
        MacroConfiguration mc = owner.getMacroConfiguration();
        // The list holds a duplicate A and GLOBAL. checkLoaded expects only A, B after reopening.
        mc.setMacrosets(List.of("A", "GLOBAL", "B", "A"));
        mc.addMacro("X", "1");
        mc.addMacro("Y", "2");
        // Y is removed before saving, so X is the only macro written.
        mc.removeMacro("Y");
    }

    /** The reopened owner and its context have them back; a loaded set is removed, and re-added after a clear. */
    private static <T extends MacroConfigurationAccess & SystemContextAccess> void checkLoaded(T owner) {
        MacroConfiguration loaded = owner.getMacroConfiguration();
        // The owner's configuration and its context's configuration are compared side by side;
        // each change made through the owner must show in both.
        MacroConfiguration ctx = owner.getSystemContext().getMacroConfiguration();
        assertEquals(List.of("A", "B"), loaded.getMacrosets());
        assertEquals(List.of("A", "B"), ctx.getMacrosets());
        assertEquals(List.of("X"), loaded.getMacroNames());
        assertEquals("1", ctx.getMacroValue("X"));

        loaded.removeMacroset("A");
        // B is already last, so adding it again leaves the list unchanged.
        loaded.addMacroset("B");
        assertEquals(List.of("B"), loaded.getMacrosets());
        assertEquals(List.of("B"), ctx.getMacrosets());
        loaded.clearMacrosets();
        // After clearing, B is added as a new set and is again the only one.
        loaded.addMacroset("B");
        assertEquals(List.of("B"), loaded.getMacrosets());
        assertEquals(List.of("B"), ctx.getMacrosets());
    }

    @Test
    void mapAndProcessMacrosAreSavedWithThemAndLoadedBack(@TempDir Path dir) throws Exception {
        EngineFactory factory = TestEngine.factory();
        MapRep map = factory.createMap(ArtifactVersion.V10);
        setMacros(map);
        String rtc = dir.resolve("macros.map.rtc").toString();
        // The RTC and the map file are saved together, and the map is reopened through the RTC.
        map.saveAs(rtc, dir.resolve("macros.map").toString());
        checkLoaded(factory.openMap(rtc));
        // A V9 map moves a set added again to the end, before and after save and reopen.
        MapRep v9 = factory.createMap(ArtifactVersion.V9);
        v9.getMacroConfiguration().setMacrosets(List.of("PROD", "QA", "EU"));
        v9.getMacroConfiguration().addMacroset("PROD");
        assertEquals(List.of("QA", "EU", "PROD"), v9.getMacroConfiguration().getMacrosets());
        // Given a base name and an empty second argument, the V9 map is reopened from
        // macros.tf.xml.
        v9.saveAs(dir.resolve("macros").toString(), "");
        MacroConfiguration reopened = factory.openMap(dir.resolve("macros.tf.xml").toString()).getMacroConfiguration();
        assertEquals(List.of("QA", "EU", "PROD"), reopened.getMacrosets());

        ProcessRep process = factory.createProcess(ArtifactVersion.V10);
        setMacros(process);
        String file = dir.resolve("macros.process").toString();
        process.save(file);
        checkLoaded(factory.openProcess(file));
    }

    @Test
    void ownersKeepTheirContextsAndContextsShareContainers() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V10);
        ProcessRep process = TestEngine.factory().createProcess(ArtifactVersion.V10);
        SystemContext mapContext = map.getSystemContext();
        // Repeated calls return the same context, while another owner and a source added to the
        // map each have their own.
        assertSame(mapContext, map.getSystemContext());
        assertNotSame(mapContext, process.getSystemContext());
        assertNotSame(mapContext, map.addSource("s").getSystemContext());

        SystemContext ctx = SystemContext.newInstance();
        map.setSystemContext(ctx);
        assertSame(ctx, map.getSystemContext());

        SystemContext sharing = SystemContext.newInstance();
        // After sharing, both contexts see one message container, so creating, removing or
        // clearing through either shows in the other.
        sharing.shareMessageContainer(ctx);
        Message first = ctx.createMessage("first");
        ctx.createMessage("second");
        // findOrCreateMessage returns the existing message instead of making a second one named
        // "first".
        assertEquals(first, sharing.findOrCreateMessage("first"));
        assertEquals(List.of("first", "second"), sharing.getMessageNames());
        sharing.removeMessage(first);
        assertNull(ctx.findMessage("first"));
        ctx.clearMessages();
        assertEquals(List.of(), sharing.getMessageNames());
    }

    @Test
    void messagesWithTypedPropertiesAndAttachmentsAreSavedWithAProcessAndLoadedBack(@TempDir Path dir) throws Exception {
        ProcessRep process = TestEngine.factory().createProcess(ArtifactVersion.V10);
        SystemContext ctx = process.getSystemContext();
        Message order = ctx.createMessage("order");
        order.setInput(true);
        order.setBody("hello");
        order.setProperty("s", "text");
        order.setProperty("i", 7);
        order.setProperty("d", 1.5);
        order.setProperty("m", new BigDecimal("12.34"));
        order.setProperty("l", 9_000_000_000L);
        order.setProperty("b", true);
        order.setProperty("y", (byte) 3);
        Message image = ctx.createMessage("image");
        image.setBodyBytes(new byte[] {1, 2, 3});
        // Attaching the same message twice returns false the second time, so order keeps a single
        // attachment.
        assertTrue(order.addAttachment(image));
        assertFalse(order.addAttachment(image));
        assertEquals(image, order.getAttachment(0));
        // A cycle is allowed: image is attached to order and order to image, and both links
        // survive the reload.
        assertTrue(image.addAttachment(order));
        ctx.createMessage("reply").setOutput(true);

        String file = dir.resolve("messages.process").toString();
        process.save(file);
        SystemContext other = TestEngine.factory().openProcess(file).getSystemContext();

        // The expected order after reopening, reply, order, image, is not the order the messages
        // were created in.
        assertEquals(List.of("reply", "order", "image"), other.getMessageNames());
        assertTrue(other.findMessage("reply").isOutput());
        Message back = other.findMessage("order");
        assertTrue(back.isInput());
        assertEquals("hello", back.getBody());
        // Each setter stores its value's type, and the codes come back as 1 to 7 in this order:
        // string, int, double, decimal, long, boolean, byte.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), List.of(back.getPropertyType("s"), back.getPropertyType("i"),
                back.getPropertyType("d"), back.getPropertyType("m"), back.getPropertyType("l"),
                back.getPropertyType("b"), back.getPropertyType("y")));
        assertEquals("text", back.getStringProperty("s"));
        assertEquals(7, back.getIntProperty("i"));
        assertEquals(1.5, back.getDoubleProperty("d"));
        assertEquals(new BigDecimal("12.34"), back.getDecimalProperty("m"));
        assertEquals(9_000_000_000L, back.getLongProperty("l"));
        assertTrue(back.getBooleanProperty("b"));
        assertEquals(3, back.getByteProperty("y"));
        assertEquals(1, back.attachmentCount());
        Message binary = back.getAttachment("image");
        assertEquals(other.findMessage("image"), binary);
        assertTrue(binary.isBinary());
        assertArrayEquals(new byte[] {1, 2, 3}, binary.getBodyBytes());
        assertEquals(back, binary.getAttachment("order"));
        assertEquals(7, back.getIntProperty("i"));
        // Clearing a binary message leaves no body bytes.
        binary.clear();
        assertNull(binary.getBodyBytes());

        // Reading a property as the wrong type and reading a missing property both throw with code
        // 25525.
        assertEquals(25525, assertThrows(DesignSdkException.class, () -> back.getIntProperty("s")).getErrorCode());
        assertEquals(25525, assertThrows(DesignSdkException.class, () -> back.getStringProperty("none")).getErrorCode());
    }
}
