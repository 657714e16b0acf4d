/*
 * Tests that processes of both artifact versions survive saving and reopening through their own
 * file, their RTC companion, a container archive and duplicate. build makes one process with every
 * kind of step plus a session, components, a variable, options and designer layout. content and
 * layout flatten a process into lists of strings, so each round trip is checked with one
 * assertEquals per list. Every test writes into the JUnit temp directory except the bare-name
 * test, which writes into the working directory and deletes what it made in a finally block.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.ProcessRep;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.map.SchemaMismatchHandling;
import com.dornenor.di.designsdk.process.steps.ActionType;
import com.dornenor.di.designsdk.process.steps.ComponentStep;
import com.dornenor.di.designsdk.process.steps.DecisionStep;
import com.dornenor.di.designsdk.process.steps.ScriptingStep;
import com.dornenor.di.designsdk.process.steps.SqlStep;
import com.dornenor.di.designsdk.process.steps.V10TransformationStep;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessFilesTest {

    /** A designer archive (written as DesignerArchiveTest writes one): steps Start at 20,10 and Stop at 260,10, a text "Note". */
    private static final String ARCHIVE = "AQAAAAcAAAAHUHJvY2VzcwFwAAAAAAAAAAAgAwAAWAIAAAAAAQAAAAAAAAADAAAA//8BABIAQ09EU3ltYm9sQ29tcG9uZW50"
            + "AAAAAAEAAAAAAAAAAAAAAAAAAAAAAAEAAAAHAAAABFN0ZXAFU3RhcnQUAAAACgAAAFAAAABGAAAAAAABAAAAAAAAAAAAAAAAAAGAAAAAAAEA"
            + "AAAAAAAAAAAAAAAAAAAAAAEAAAAHAAAABFN0ZXAEU3RvcAQBAAAKAAAAQAEAAEYAAAAAAAEAAAAAAAAAAAAAAAAA//8BABAAQ09EVGV4dENv"
            + "bXBvbmVudAEAAAAETm90ZQEAAAAAAAAAAQAAAAcAAAAEVGV4dAAKAAAACgAAAFoAAAAeAAAAAAABAAAAAAAAAAAAAAAAAAAA";

    /**
     * JUnit injects a fresh empty directory before each test, so files written by one test are
     * never seen by another.
     */
    @TempDir
    Path dir;

    /** Start, Stop, a script, a decision, a SQL step on a session and a component step, linked with conditions. */
    private static ProcessRep build(ArtifactVersion version) throws Exception {
        // The process starts empty, so the steps below get generated names: type plus a per-type
        // counter, such as Scripting_1. The addLink calls depend on those names.
        ProcessRep p = TestEngine.factory().createProcess(version);
        // Only one coordinate is set on each step, so layout comparisons also cover the other
        // coordinate's default value.
        p.addStep(Step.StepType.Start).getPresentationInfo().setX(40);
        p.addStep(Step.StepType.Stop).getPresentationInfo().setY(300);
        ScriptingStep script = (ScriptingStep) p.addStep(Step.StepType.Scripting);
        script.setExpression("1 + 2");
        script.setDescription("prepares");
        script.getPresentationInfo().setX(120);
        ((DecisionStep) p.addStep(Step.StepType.Decision)).setExpression("1 = 1");
        SqlStep sql = (SqlStep) p.addStep(Step.StepType.SQL);
        SqlSession db = p.addSqlSession("db");
        db.setType("PostgreSQL");
        db.setServer("dbhost");
        sql.setSession(db);
        sql.setStatement("delete from t");
        ComponentStep invoke = (ComponentStep) p.addStep(Step.StepType.Invoker);
        // The component is created on the process and then attached to the step, so it appears
        // both in the step's content line and in the component list.
        invoke.setComponent(p.addComponent("web", Component.ComponentCategory.INVOKER, "HTTP Invoker", "1.0"));
        invoke.setActionType(ActionType.Execute);
        invoke.getAction().setParameterValue("Request", "ping");
        ((QueueComponent) p.addComponent("inbox", Component.ComponentCategory.MESSAGE_QUEUE, "Memory Queue", "1.0")).setServer("mq");
        // A null condition makes a plain link; the decision's two branches below use TRUE and
        // FALSE instead.
        p.addLink("Start", "Scripting_1", null);
        p.addLink("Scripting_1", "Decision_1", null);
        p.addLink("Decision_1", "SQL_1", Boolean.TRUE);
        // The route string is stored on the link as opaque data, and layout compares it by its
        // text.
        p.addLink("Decision_1", "Stop", Boolean.FALSE).setData("0,40 120,40");
        p.addLink("SQL_1", "Invoker_1", null);
        p.addLink("Invoker_1", "Stop", null);
        UserVariable count = p.getGlobalVariables().add("count");
        count.setInitialValue("7");
        count.setPublic(true);
        p.getOptions().setMaxThreads(4);
        p.setExpressionModules(List.of("lib.rifl"));
        p.getAnnotations().add("Loads the orders").setX(300);
        p.getPresentationInfo().setZoom(150);
        return p;
    }

    /** What a caller sees of a process: steps, links, components, sessions, variables and options. */
    private static List<String> content(ProcessRep p) {
        // Each step becomes one string of name, type, description and a detail that depends on its
        // class. After the steps come links, components, sessions, variables and one line of
        // options, so any loss or reordering makes the list differ.
        List<String> seen = new ArrayList<>();
        for (Step s : p.getSteps()) {
            // Steps of any other class, such as Start and Stop, get an empty detail.
            String what = s instanceof ScriptingStep ? ((ScriptingStep) s).getExpression()
                    : s instanceof DecisionStep ? ((DecisionStep) s).getExpression()
                    : s instanceof SqlStep ? ((SqlStep) s).getStatement() + " on " + ((SqlStep) s).getSession().getName()
                    : s instanceof ComponentStep ? ((ComponentStep) s).getComponent().getName() + " "
                    + ((ComponentStep) s).getAction().getActionType() + " "
                    + ((ComponentStep) s).getAction().getParameterValue("Request") : "";
            seen.add(s.getName() + " " + s.getStepType() + " " + s.getDescription() + " " + what);
        }
        p.getLinks().forEach(l -> seen.add(l.getSource() + ">" + l.getTarget() + " " + l.getCondition()));
        p.getComponents(null).forEach(c -> seen.add(c.getName() + " " + c.getType() + " " + c.getComponentVersion()
                + (c instanceof QueueComponent ? " " + ((QueueComponent) c).getServer() : "")));
        p.getSqlSessions().forEach(s -> seen.add(s.getName() + " " + s.getType() + " " + s.getServer()));
        p.getGlobalVariables().getVariables().forEach(v -> seen.add(v.getName() + " " + v.getDatatype() + " "
                + v.getInitialValue() + " " + v.isPublic()));
        seen.add(p.getOptions().getMaxThreads() + " " + p.getExpressionModules());
        return seen;
    }

    /** The designer layout: step positions, link routes, annotations, zoom. */
    private static List<String> layout(ProcessRep p) {
        List<String> seen = new ArrayList<>();
        // Coordinates are cast to int, so a step at 20,10 reads as "Start 20,10" whatever numeric
        // type the presentation info uses.
        p.getSteps().forEach(s -> seen.add(s.getName() + " " + (int) s.getPresentationInfo().getX() + ","
                + (int) s.getPresentationInfo().getY()));
        // Objects.toString with a default turns a link that has no route data into an empty string
        // instead of "null".
        p.getLinks().forEach(l -> seen.add(Objects.toString(l.getData(), "")));
        p.getAnnotations().forEach(a -> seen.add(a.getText() + " " + (int) a.getX()));
        seen.add("zoom " + p.getPresentationInfo().getZoom());
        return seen;
    }

    @Test
    void v9ProcessRoundTripsThroughItsFileAndRtc() throws Exception {
        ProcessRep p = build(ArtifactVersion.V9);
        // Macros, messages and an attachment are added only here and not in build, so this test
        // also covers what a V9 file carries beyond content and layout.
        p.getMacroConfiguration().addMacro("IN", "/data/in");
        Message order = p.getSystemContext().createMessage("order");
        order.setInput(true);
        order.setBody("hello");
        order.addAttachment(p.getSystemContext().createMessage("note"));
        String file = dir.resolve("orders.ip.xml").toString();
        p.save(file);
        // The second copy is used later as an alternative entry point when loading through the
        // RTC.
        p.save(dir.resolve("copy.ip.xml").toString());

        ProcessRep q = TestEngine.factory().createProcess(ArtifactVersion.V9);
        assertTrue(q.load(file));
        assertEquals(content(p), content(q));
        assertEquals("/data/in", q.getMacroConfiguration().getMacroValue("IN"));
        Message back = q.getSystemContext().findMessage("order");
        assertEquals("hello", back.getBody());
        assertEquals(q.getSystemContext().findMessage("note"), back.getAttachment("note"));
        // The RTC name is the file name with its ".xml" replaced by ".rtc": orders.ip.xml becomes
        // orders.ip.rtc, in the same directory.
        assertEquals(dir.resolve("orders.ip.rtc").toString(), q.getRTCFileName());
        assertFalse(q.isMigrated());
        assertEquals(layout(p), layout(q));
        // Loading again into the same process gives the same content, not its components twice.
        assertTrue(q.load(file));
        assertEquals(content(p), content(q));

        // An RTC opens its entry point, or the one given instead.
        ProcessRep r = TestEngine.factory().openProcess(dir.resolve("orders.ip.rtc").toString());
        // openProcess chooses the process class from the file it is given. Here it is an RTC and
        // the result is the V9 class.
        assertEquals(V9Process.class, r.getClass());
        assertEquals(content(p), content(r));
        ProcessRep other = TestEngine.factory().createProcess(ArtifactVersion.V9);
        // With a second argument, the given entry point is loaded in place of the one recorded in
        // the RTC. The process name is then that file's name without ".ip.xml", which is "copy".
        assertTrue(other.load(dir.resolve("orders.ip.rtc").toString(), dir.resolve("copy.ip.xml").toString()));
        assertEquals("copy", other.getProcessName());
        // An RTC under another name is found by the entry point it was saved with.
        Files.move(dir.resolve("orders.ip.rtc"), dir.resolve("nightly.ip.rtc"));
        assertTrue(other.load(file));
        // The renamed RTC is reported by its new full path, showing that loading searched for it
        // instead of deriving its name.
        assertEquals(dir.resolve("nightly.ip.rtc").toString(), other.getRTCFileName());
    }

    @Test
    void v10ProcessRoundTripsThroughJsonAndOpenProcess() throws Exception {
        Path map = dir.resolve("orders.map");
        // The map names one source and one target dataset, each with its own schema-mismatch
        // value; the step overrides both below.
        Files.writeString(map, "{\"sources\":[{\"name\":\"Orders\",\"datasetRef\":\"orders.dataset\",\"schemaMismatch\":\"use_map\"}],"
                + "\"targets\":[{\"name\":\"Out\",\"datasetRef\":\"out.dataset\",\"schemaMismatch\":\"error\"}]}");
        ProcessRep p = build(ArtifactVersion.V10);
        V10TransformationStep step = (V10TransformationStep) p.addStep(Step.StepType.Transformation);
        step.setMapFile(map.toString());
        // The overrides differ from the map's own values, so the assertions after reopening show
        // that the step's saved settings win over the map file.
        step.getSourceDatasets().get(0).setSchemaMismatch(SchemaMismatchHandling.BY_NAME);
        step.getTargetDatasets().get(0).setSchemaMismatch(SchemaMismatchHandling.BY_POS);
        // A session saved as a reference takes its connection from the .session file again.
        Files.writeString(dir.resolve("pg.session"), "{\"sessionInfo\":{\"connector\":\"MySQL\",\"parts\":[{\"name\":\"Server\",\"value\":\"pghost\"}]}}");
        ((V10SqlSession) p.addSqlSession("shared")).setReference(dir.resolve("pg.session").toString());
        String file = dir.resolve("flow.process").toString();
        p.save(file);
        // A V10 save writes the RTC beside the process file, named by appending ".rtc".
        assertTrue(Files.exists(dir.resolve("flow.process.rtc")));

        ProcessRep q = TestEngine.factory().openProcess(file);
        assertEquals(V10Process.class, q.getClass());
        assertEquals(content(p), content(q));
        assertEquals(layout(p), layout(q));
        // The map-form step is given a configuration made from its map, opened as a live map.
        V10TransformationStep t = (V10TransformationStep) q.getSteps().get(6);
        // The configuration name is the process base name, "$", the step name and ".map.rtc": flow
        // plus Transformation_1 gives flow$Transformation_1.map.rtc.
        assertEquals("flow$Transformation_1.map.rtc", t.getConfigFile());
        assertTrue(Files.exists(dir.resolve("flow$Transformation_1.map.rtc")));
        assertEquals("Orders", t.getSourceDatasets().get(0).getName());
        // The reference comes from the map's datasetRef, because no out.dataset file exists here.
        assertEquals("out.dataset", t.getTargetDatasets().get(0).getReference());
        assertEquals(SchemaMismatchHandling.BY_NAME, t.getSourceDatasets().get(0).getSchemaMismatch());
        assertEquals(SchemaMismatchHandling.BY_POS, t.getTargetDatasets().get(0).getSchemaMismatch());

        ProcessRep r = TestEngine.factory().createProcess(ArtifactVersion.V10);
        // Loading an RTC into a process created empty gives the same content as opening the
        // process file itself.
        assertTrue(r.load(dir.resolve("flow.process.rtc").toString()));
        assertEquals(content(p), content(r));
        // The same for a V10 configuration; a formatted dataset file is found by its type.
        Files.move(dir.resolve("flow.process.rtc"), dir.resolve("nightly.configuration"));
        assertTrue(r.load(file));
        assertEquals(dir.resolve("nightly.configuration").toString(), r.getRTCFileName());
        // The test expects this file to be found because of its "type" field. The orders and out
        // datasets named by the map were never written, so this is the only dataset file in the
        // directory.
        Files.writeString(dir.resolve("in.dataset"), "{\n  \"type\" : \"source\"\n}");
        assertEquals(List.of(dir.resolve("in.dataset").toString()), step.findSourceDatasets(p));
    }

    @Test
    void bareFileNamesAreTakenInTheWorkingDirectory() throws Exception {
        // These files land in the working directory, not in the temp directory, so each one is
        // deleted in finally even when an assertion fails.
        List<String> made = List.of("orders.ip.xml", "orders.ip.rtc", "bare.ip.xml", "bare.ip.rtc", "bare.process", "bare.process.rtc");
        try {
            ProcessRep v9 = build(ArtifactVersion.V9);
            // The entry point is saved into the temp directory first. The RTC saved next by a bare
            // name therefore records an entry point that does not exist beside it.
            v9.save(dir.resolve("orders.ip.xml").toString());
            // Saved through an RTC, a process whose entry point is not found is placed beside it.
            v9.save("orders.ip.rtc");
            assertTrue(Files.exists(Path.of("orders.ip.xml")));
            // A bare entry-point name is also resolved in the working directory, and its RTC is
            // written next to it.
            v9.save("bare.ip.xml");
            assertTrue(Files.exists(Path.of("bare.ip.rtc")));
            build(ArtifactVersion.V10).save("bare.process");
            ProcessRep q = TestEngine.factory().createProcess(ArtifactVersion.V10);
            assertTrue(q.load("bare.process"));
            // The RTC name comes back as an absolute path even though only a bare name was passed
            // to load.
            assertEquals(Path.of("bare.process.rtc").toAbsolutePath().toString(), q.getRTCFileName());
        } finally {
            for (String f : made)
                Files.deleteIfExists(Path.of(f));
        }
    }

    @Test
    void processOpensFromAContainerFile() throws Exception {
        for (ArtifactVersion version : List.of(ArtifactVersion.V10, ArtifactVersion.V9)) {
            ProcessRep p = build(version);
            String name = version == ArtifactVersion.V10 ? "nightly.process" : "nightly.ip.xml";
            Path saved = dir.resolve(name);
            p.save(saved.toString());
            // Each version gets its own container, so the V9 pass never reads the V10 archive.
            Path container = dir.resolve("PACKAGE" + version + ".DJAR");
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(container))) {
                zip.putNextEntry(new ZipEntry("processes/" + name));
                zip.write(Files.readAllBytes(saved));
            }
            // The path runs through the container file as if it were a directory: container path,
            // then "processes/", then the entry name inside the zip.
            ProcessRep q = TestEngine.factory().openProcess(container.resolve("processes/" + name).toString());
            assertEquals(content(p), content(q));
        }
    }

    @Test
    void duplicateIsAnIndependentCopy() throws Exception {
        ProcessRep p = build(ArtifactVersion.V9);
        ProcessRep copy = p.duplicate();
        assertEquals(content(p), content(copy));
        // Index 2 is Scripting_1, the third step build adds, after Start and Stop.
        copy.getSteps().get(2).setName("Renamed");
        copy.getOptions().setMaxThreads(1);
        assertEquals("Scripting_1", p.getSteps().get(2).getName());
        assertNotEquals(content(p), content(copy));
        // Four is the thread count set in build, so the original keeps its value after the copy is
        // changed to one.
        assertEquals(4, p.getOptions().getMaxThreads());
    }

    @Test
    void archiveLayoutIsMigratedAndBadFilesAreRefused() throws Exception {
        ProcessRep p = TestEngine.factory().createProcess(ArtifactVersion.V9);
        p.addStep(Step.StepType.Start);
        p.addStep(Step.StepType.Stop);
        // A minimal process is used so that the only layout left in the saved file is the JSON
        // block that gets replaced below.
        p.addLink("Start", "Stop", Boolean.TRUE);
        Path file = dir.resolve("old.ip.xml");
        p.save(file.toString());
        // The layout saved as JSON is replaced by a designer archive in Base64.
        Files.writeString(file, Files.readString(file).replaceFirst("(?s)\\{.*\\}", ARCHIVE));
        ProcessRep q = TestEngine.factory().createProcess(ArtifactVersion.V9);
        assertTrue(q.load(file.toString()));
        assertTrue(q.isMigrated());
        assertEquals(ArtifactVersion.V9, q.getPresentationInfo().getMigratedFrom());
        // Positions and the annotation come from the archive. The zoom reads 100 because the
        // expected list contains no other value.
        assertEquals(List.of("Start 20,10", "Stop 260,10", "Note 10", "zoom 100"), layout(q));

        DesignSdkException missing = assertThrows(DesignSdkException.class,
                () -> q.load(dir.resolve("none.ip.xml").toString()));
        // A missing file makes load throw with error code 28006 instead of returning false.
        assertEquals(28006, missing.getErrorCode());
        // A step the process cannot hold is left out: the rest loads and the error is reported.
        Path odd = dir.resolve("odd.process");
        Files.writeString(odd, "{\"steps\":[{\"name\":\"Start\",\"type\":\"Start\"},{\"name\":\"Odd\"}],"
                + "\"links\":[{\"source\":\"Start\",\"target\":\"Odd\"}]}");
        ProcessRep r = TestEngine.factory().createProcess(ArtifactVersion.V10);
        // load returns false on a partial load. The message names the rejected step, and the valid
        // Start step remains as the only step.
        assertFalse(r.load(odd.toString()));
        assertTrue(r.getLoadError().contains("Odd"));
        assertEquals(1, r.getSteps().size());
    }
}
