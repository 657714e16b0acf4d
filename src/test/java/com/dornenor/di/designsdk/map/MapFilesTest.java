/*
 * Sends whole maps and their parts through files in both versions. build lays out a map with
 * source S, target T, field types, an expression, a data link, an event and a global variable;
 * check asserts those, and link reads the data link on its own, so each save, open, duplicate and
 * copy can be checked the same way. Other tests cover stored connection files, schema files that
 * make or fill controls, browser configuration files and the error codes for unreadable map files.
 * Each test writes into its own temporary folder, dir.
 */
package com.dornenor.di.designsdk.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.map.xml.BrowserConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Maps saved and opened again, duplicated and copied; stored connections, schema files and browser
 * configurations read back, as callers use them.
 */
class MapFilesTest {

    /**
     * JUnit gives each test a new temporary folder; several tests compare its listing before and
     * after a copy.
     */
    @TempDir
    Path dir;

    private static EngineFactory factory() throws Exception {
        return TestEngine.factory();
    }

    /** Gives a control a record (a V10 group) with fields, as each version lays one out. */
    private static void layout(ControlInterface c, String record, String... fields) throws DesignSdkException {
        // V10 records are groups, while V9 adds a record type; either way the new record is
        // current, so the fields are inserted into it.
        if (c.getVersion() == ArtifactVersion.V10) {
            c.getRecords().getGroups().add(record);
        } else {
            c.getRecords().addRecordType(record);
        }
        for (String f : fields) {
            c.getRecords().getFields().insertAfter(f);
        }
    }

    /** The first event of a type in a list (a V9 list holds one of each), or null. */
    private static EventHandler event(EventList events, String name) {
        // Compares event type numbers, taking the wanted one from the list's info for the name,
        // and returns the first match in list order.
        for (int i = 0; i < events.eventCount(); i++) {
            if (events.getEvent(i).getType() == events.getEventInfoByName(name).getEventType()) {
                return events.getEvent(i);
            }
        }
        return null;
    }

    /**
     * A map with source S and target T, their layouts (field sizes and a description among them), an expression,
     * a data link, an event and a variable.
     */
    private static MapRep build(ArtifactVersion version) throws Exception {
        MapRep map = factory().createMap(version);
        // A new V9 map already holds a source named Source and a target named Target, which are
        // renamed below; a V10 map starts empty and adds them.
        SourceRep s = version == ArtifactVersion.V10 ? map.addSource("S") : map.getSource("Source");
        TargetRep t = version == ArtifactVersion.V10 ? map.addTarget("T") : map.getTarget("Target");
        s.setName("S");
        t.setName("T");
        s.setConnectionTypeName("Delimited Text");
        s.setConnectionPart("file", "in.txt");
        s.setOption("header", "true");
        layout(s, "Orders", "id", "amount");
        FieldRep fields = s.getRecords().getFields();
        // The field cursor is on amount, the last field inserted, so precision and scale go to it.
        FieldDatatype amount = (FieldDatatype) fields.getDataType();
        amount.setDataType("Decimal");
        amount.setPrecision(12);
        amount.setScale(2);
        // The cursor moves to id for its length and description.
        fields.setFieldPositionByName("id");
        ((FieldDatatype) fields.getDataType()).setLength(40);
        fields.setDescription("order number");
        t.setConnectionTypeName("Delimited Text");
        layout(t, "Out", "total");
        FieldRep total = t.getRecords().getFields();
        total.setExpression("Fields(\"amount\") * 2");
        ((FieldDatatype) total.getDataType()).setDataType("Integer");
        // This data link is what link() reads back after a save, open or duplicate.
        total.addLink("/S/Orders/amount", false);
        EventList events = s.getEvents();
        // A modifiable list gets a new RecordStarted handler; a fixed V9 list already has a
        // RecordStarted slot, which is used instead.
        EventHandler started = events.isModifiable()
                ? events.addEvent(events.getEventInfoByName("RecordStarted").getEventType())
                : event(events, "RecordStarted");
        started.setCondition("Records > 1");
        EventAction run = started.addAction();
        run.setType("Execute");
        run.setParameterValue(0, "x = 1");
        UserVariable v = map.getGlobalVariables().addVariable();
        v.setName("x");
        v.setDatatype(UserVariable.Datatype.Variant);
        v.setInitialValue("0");
        map.setTruncationHandling(WarnOnType.WARN);
        return map;
    }

    /** The data link build gave the target's field (duplicate() copies no data links). */
    private static String link(MapRep map) throws DesignSdkException {
        TargetRep t = map.getTarget("T");
        // The record and field cursors are positioned first, so the link read is the total
        // field's.
        t.getRecords().setRecordPosition(0);
        t.getRecords().getFields().setFieldPositionByName("total");
        return t.getRecords().getFields().getLinks().get(0).getSourcePath();
    }

    /** What build made, as a map reports it. */
    private static void check(MapRep map) throws Exception {
        SourceRep s = map.getSource("S");
        assertEquals("Delimited Text", s.getConnectionTypeName());
        assertEquals("in.txt", s.getConnectionPart("file"));
        assertEquals("true", s.getOption("header"));
        // The record cursor is set explicitly before the fields are read.
        s.getRecords().setRecordPosition(0);
        FieldRep fields = s.getRecords().getFields();
        assertEquals(List.of("id", "amount"), fields.fields());
        fields.setFieldPositionByName("id");
        assertEquals(40, ((FieldDatatype) fields.getDataType()).getLength());
        assertEquals("order number", fields.getDescription());
        fields.setFieldPositionByName("amount");
        FieldDatatype amount = (FieldDatatype) fields.getDataType();
        assertEquals("Decimal", amount.getTypeName());
        assertEquals(12, amount.getPrecision());
        assertEquals(2, amount.getScale());
        TargetRep t = map.getTarget("T");
        FieldRep total = t.getRecords().getFields();
        t.getRecords().setRecordPosition(0);
        total.setFieldPositionByName("total");
        assertEquals("Fields(\"amount\") * 2", total.getExpression());
        assertEquals("Integer", ((FieldDatatype) total.getDataType()).getTypeName());
        EventHandler started = event(s.getEvents(), "RecordStarted");
        assertEquals("Records > 1", started.getCondition());
        assertEquals("Execute", started.getAction(0).getType().getName());
        assertEquals("x = 1", started.getAction(0).getParameterValue(0));
        UserVariable v = map.getGlobalVariables().find("x");
        assertEquals("0", v.getInitialValue());
        assertEquals(WarnOnType.WARN, map.getTruncationHandling());
    }

    @Test
    void v10MapSavedAndOpenedAgain() throws Exception {
        MapRep map = build(ArtifactVersion.V10);
        // An in-core lookup is an intermediate target with its own layout and description.
        IntermediateTarget lookup = map.addIntermediateTarget(IntermediateTarget.IntermediateType.IncoreLookup, "L");
        layout(lookup, "Codes", "code");
        lookup.setDescription("codes");
        map.getSource("S").setUIExtra("ui");
        map.getConstants().addConstant().setName("RATE");
        map.getOptions().getVersionInfo().setAuthor("me");
        map.setExpressionModules(List.of("lib.rifl"));
        Message msg = map.getSystemContext().createMessage("greeting");
        msg.setInput(true);
        msg.setBody("hello");
        String rtc = dir.resolve("orders.map.rtc").toString();
        // saveAs takes the configuration path and the map path; each file is then opened on its
        // own below.
        map.saveAs(rtc, dir.resolve("orders.map").toString());

        // The configuration names its map, and a .map finds its configuration; both reopen the same map.
        for (String file : List.of(rtc, dir.resolve("orders.map").toString())) {
            MapRep reopened = factory().openMap(file);
            check(reopened);
            // The data link is checked apart from check(), which does not cover it.
            assertEquals("/S/Orders/amount", link(reopened));
            assertEquals(List.of("L"), reopened.getLookupNames());
            IntermediateTarget l = reopened.getIntermediateTarget("L");
            assertEquals(IntermediateTarget.IntermediateType.IncoreLookup, l.getType());
            assertEquals("codes", l.getDescription());
            assertEquals(List.of("code"), l.getRecords().getFields().fields());
            assertEquals("ui", reopened.getSource("S").getUIExtra());
            assertEquals("RATE", reopened.getConstants().getConstants().get(0).getName());
            assertEquals("me", reopened.getOptions().getVersionInfo().getAuthor());
            assertEquals(List.of("lib.rifl"), reopened.getExpressionModules());
            assertEquals("hello", reopened.getSystemContext().findMessage("greeting").getBody());
            // The reopened map reports the same two paths that saveAs was given.
            assertEquals(rtc, reopened.getTransformationFileName());
            assertEquals(dir.resolve("orders.map").toString(), reopened.getMapFileName());
        }
    }

    @Test
    void v9MapSavedAndOpenedAgainFromItsTf() throws Exception {
        MapRep map = build(ArtifactVersion.V9);
        map.getMacroConfiguration().addMacro("IN", "/data");
        String tf = dir.resolve("orders").toString();
        // With an empty map path, V9 derives both names from the base: .tf.xml for the
        // configuration and .map.xml for the map.
        map.saveAs(tf, "");
        assertEquals(tf + ".tf.xml", map.getTransformationFileName());
        assertEquals(tf + ".map.xml", map.getMapFileName());

        MapRep reopened = factory().openMap(tf + ".tf.xml");
        // Opening the .tf.xml file gives a V9Map.
        assertTrue(reopened instanceof V9Map);
        check(reopened);
        assertEquals("/S/Orders/amount", link(reopened));
        assertEquals(List.of("S"), reopened.getSourceNames());
        // A V9 map holds a Reject target besides T, listed after it.
        assertEquals(List.of("T", "Reject"), reopened.getTargetNames());
        assertEquals("/data", reopened.getMacroConfiguration().getMacroValue("IN"));
        // $(IN) expands to the macro's value, /data.
        assertEquals("/data/x", reopened.getSystemContext().expandMacros("$(IN)/x"));
        assertEquals(tf + ".map.xml", reopened.getMapFileName());

        // The parts are written apart: a new tf part names the map part, which is read with it.
        reopened.getSource("S").setConnectionPart("file", "other.txt");
        reopened.saveMap(dir.resolve("sub").toString());
        reopened.saveRTC(dir.resolve("sub").toString(), dir.resolve("sub").toString());
        MapRep sub = factory().openMap(dir.resolve("sub.tf.xml").toString());
        // The connection part changed before the split save is what the new tf file loads.
        assertEquals("other.txt", sub.getSource("S").getConnectionPart("file"));
    }

    @Test
    void duplicatesAndCopiesAreIndependent() throws Exception {
        for (ArtifactVersion version : List.of(ArtifactVersion.V10, ArtifactVersion.V9)) {
            MapRep map = build(version);
            if (version == ArtifactVersion.V9) {
                // Only a V9 map has the Reject target, so its connection type is set for V9 alone.
                map.getTarget("Reject").setConnectionTypeName("Binary");
            }
            RecognitionRuleRep rules = map.getSource("S").getRecognitionRules();
            // A rule with a description is added so the duplicate can be checked for it.
            rules.addRule(0);
            rules.setRulePosition(0);
            rules.setDescription("orders only");
            MapRep copy = map.duplicate();
            check(copy);
            copy.getSource("S").getRecognitionRules().setRulePosition(0);
            assertEquals("orders only", copy.getSource("S").getRecognitionRules().getDescription());
            if (version == ArtifactVersion.V9) {
                assertEquals("Binary", copy.getTarget("Reject").getConnectionTypeName());
            }
            copy.getSource("S").setConnectionPart("file", "changed.txt");
            // Changing the duplicate's connection leaves the original's untouched.
            assertEquals("in.txt", map.getSource("S").getConnectionPart("file"));

            String name = dir.resolve("m" + version).toString();
            // V10 gets the map path name + ".map"; V9 is given an empty path and derives both
            // names from the base.
            map.saveAs(name, version == ArtifactVersion.V10 ? name + ".map" : "");
            // The folder's listing is taken before createCopy and compared after it.
            Set<Path> saved = Set.copyOf(Files.list(dir).toList());
            MapRep temp = map.createCopy();
            check(temp);
            // The copy keeps its map's transformation file name, and the unchanged listing shows
            // no file was added or removed.
            assertEquals(map.getTransformationFileName(), temp.getTransformationFileName());
            assertEquals(saved, Set.copyOf(Files.list(dir).toList()));
        }
        // A map opened from a configuration named *.config is copied whole, and no file is left behind.
        Path config = Files.move(dir.resolve("mV10.map.rtc"), dir.resolve("m.config"));
        Set<Path> saved = Set.copyOf(Files.list(dir).toList());
        check(factory().openMap(config.toString()).createCopy());
        assertEquals(saved, Set.copyOf(Files.list(dir).toList()));
        // A copy that cannot be written, its map's folder being gone, is refused rather than returned empty.
        Path sub = Files.createDirectories(dir.resolve("sub"));
        MapRep moved = build(ArtifactVersion.V10);
        moved.saveAs(sub.resolve("m").toString(), sub.resolve("m.map").toString());
        // Moving sub away removes the folder the map was saved in.
        Files.move(sub, dir.resolve("moved"));
        assertThrows(DesignSdkException.class, moved::createCopy);
    }

    @Test
    void storedConnectionsSavedAndLoadedInEachFormat() throws Exception {
        for (ArtifactVersion version : List.of(ArtifactVersion.V10, ArtifactVersion.V9)) {
            SourceRep s = factory().createSource(version);
            s.setConnectionTypeName("MySQL");
            s.setConnectionPart("server", "db1");
            s.setConnectionPart("table", "orders");
            s.setUIExtra("ui");
            s.setOption("autocommit", "true");
            String file = dir.resolve("conn" + version).toString();
            // A stored connection keeps the type, connection parts, UI extra and options.
            s.createStoredConnection().save(file);

            SourceRep loaded = factory().createSource(version);
            loaded.createStoredConnection().load(file);
            assertEquals("MySQL", loaded.getConnectionTypeName());
            assertEquals("db1", loaded.getConnectionPart("server"));
            assertEquals("orders", loaded.getConnectionPart("table"));
            assertEquals("ui", loaded.getUIExtra());
            assertEquals("true", loaded.getOption("autocommit"));
            TargetRep target = factory().createTarget(version);
            // A connection stored from a source is refused by a target with 25067.
            assertEquals(25067, assertThrows(DesignSdkException.class,
                    () -> target.createStoredConnection().load(file)).getErrorCode());
        }
        // The UI extra is written once per connection, not once per connection part.
        assertEquals(2, Files.readString(dir.resolve("connV10")).split("\"uiextra\"").length);
    }

    @Test
    void schemaFilesFillLayoutsAndMakeControls() throws Exception {
        for (ArtifactVersion version : List.of(ArtifactVersion.V9, ArtifactVersion.V10)) {
            TargetRep t = factory().createTarget(version);
            t.setConnectionTypeName("Delimited Text");
            t.setConnectionPart("file", "out.txt");
            t.setOption("header", "true");
            layout(t, "Out", "total", "note");
            String file = dir.resolve("out" + version).toString();
            // The schema is written from a target that has a connection, options and a layout.
            t.getSchemaRef().save(file);

            // Each version's schema file has its own factory method; the control made is a target,
            // as the schema came from one.
            ControlInterface made = version == ArtifactVersion.V9 ? factory().controlForV9Schema(file)
                    : factory().controlForV10Schema(file);
            assertTrue(made instanceof TargetRep);
            assertEquals("Delimited Text", made.getConnectionTypeName());
            assertEquals("out.txt", made.getConnectionPart("file"));
            assertEquals("true", made.getOption("header"));
            made.getRecords().setRecordPosition(0);
            assertEquals(List.of("total", "note"), made.getRecords().getFields().fields());

            // Loaded into a control that has a connection, the file gives the layout only.
            SourceRep s = factory().createSource(version);
            s.setConnectionTypeName("Delimited Text");
            s.setConnectionPart("file", "in.txt");
            // The file fills the layout, but the source's own file part, in.txt, stays.
            s.getSchemaRef().load(file, null);
            s.getRecords().setRecordPosition(0);
            assertEquals(List.of("total", "note"), s.getRecords().getFields().fields());
            assertEquals("in.txt", s.getConnectionPart("file"));
            // Loading a schema file that does not exist fails with 25052.
            assertEquals(25052, assertThrows(DesignSdkException.class,
                    () -> s.getSchemaRef().load(dir.resolve("none").toString(), null)).getErrorCode());
        }
    }

    @Test
    void browserConfigurationListsItsFactories() throws Exception {
        Path file = dir.resolve("browsers.xml");
        Files.writeString(file, "<BrowserConfiguration><factory name=\"Files\" version=\"2\" category=\"File\""
                + " browserClass=\"a.FileBrowser\" schemaType=\"flat\"/><other/><factory name=\"Tables\"/>"
                + "</BrowserConfiguration>");
        // Only factory elements are read, so <other/> is skipped and two infos come back; an
        // attribute that is absent reads as null.
        List<BrowserConfiguration.BrowserInfo> infos = new BrowserConfiguration().load(file.toString());
        assertEquals(2, infos.size());
        assertEquals("Files", infos.get(0).getName());
        assertEquals("2", infos.get(0).getVersion());
        assertEquals("File", infos.get(0).getCategory());
        assertEquals("a.FileBrowser", infos.get(0).getKlass());
        assertEquals("flat", infos.get(0).getSchemaType());
        assertNull(infos.get(1).getCategory());
        // An XML declaration and a comment before the root element are accepted.
        Files.writeString(file, "<?xml version=\"1.0\"?>\n<!-- browsers -->\n<BrowserConfiguration><factory name=\"Files\"/>"
                + "</BrowserConfiguration>");
        assertEquals("Files", new BrowserConfiguration().load(file.toString()).get(0).getName());
        // A root element never closed fails with 25504.
        Files.writeString(file, "<BrowserConfiguration>");
        assertEquals(25504, assertThrows(DesignSdkException.class,
                () -> new BrowserConfiguration().load(file.toString())).getErrorCode());
    }

    @Test
    void unreadableMapFilesAreRefused() throws Exception {
        Path tf = dir.resolve("bad.tf.xml");
        // The tf file names a map file that does not exist.
        Files.writeString(tf, "<Transformation map=\"missing.map.xml\"/>");
        Path rtc = dir.resolve("bad.map.rtc");
        // The configuration holds JSON that breaks off after a key.
        Files.writeString(rtc, "{ \"entryPoint\": ");
        for (Path file : List.of(tf, rtc)) {
            // Both files are refused on open with the same code, 25048.
            assertEquals(25048, assertThrows(DesignSdkException.class,
                    () -> factory().openMap(file.toString())).getErrorCode());
        }
    }
}
