/*
 * Validates V10 and V9 maps with validate(type, listener) and checks which error codes a Recorder
 * listener collects and in what order. validMap builds a source, a rowset intermediate and a
 * target linked in a chain, with field, filter and control-link content for each check to inspect.
 * The tests then break chosen parts and compare the codes reported for each ValidationType, and a
 * listener that answers false shows the run stopping early.
 */
package com.dornenor.di.designsdk.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.map.IntermediateTarget.IntermediateType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Validating V10 and V9 maps as a caller does (running one is refused: EngineStartTest). */
class MapValidationTest {

    /** Keeps what a validation run reports; answers each error with the given flag, all else with true. */
    private static final class Recorder implements ConversionEventListener {
        /**
         * codes and messages are filled together, so the same index describes one report, in the
         * order the run made them.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        /**
         * Returned from each onValidationError; false asks the run to stop after that report.
         */
        final boolean more;
        /**
         * Counted so a test can check that the run reported progress at least once.
         */
        int progressCalls;

        Recorder(boolean more) {
            this.more = more;
        }

        /**
         * The data-run callbacks all answer true so a run is never cancelled from here.
         */
        @Override
        public boolean progress(long recProc, long recTotal, long byteProc, long byteTotal) {
            return true;
        }

        @Override
        public boolean onError(long row, int errorCode, String message) {
            return true;
        }

        @Override
        public boolean sortProgress(long recProc, long recTotal) {
            return true;
        }

        @Override
        public boolean validationProgress(int level, int percent) {
            progressCalls++;
            return true;
        }

        @Override
        public boolean onValidationError(int level, int code, String message) {
            codes.add(code);
            messages.add(message);
            return more;
        }
    }

    /** Connects a control to a file and gives it one group with one field, mapped by the expression if given. */
    private static FieldRep layout(ControlInterface control, String connector, String group, String field,
            String expression) throws DesignSdkException {
        // A null connector skips the connection, as for the rowset intermediate, which gets no
        // file.
        if (connector != null) {
            control.setConnectionTypeName(connector);
            // The file is named after the control, so source "S" reads "S.txt".
            control.setConnectionPart("file", control.getName() + ".txt");
        }
        control.getRecords().getGroups().add(group);
        FieldRep fields = control.getRecords().getFields();
        fields.insertAfter(field);
        // The expression is set through the same FieldRep straight after insertAfter; with null
        // the field stays unmapped, as the source field a does.
        if (expression != null) {
            fields.setExpression(expression);
        }
        return fields;
    }

    /** Adds an event to a control link whose one action outputs a record. */
    private static void outputOn(ControlLink link) throws DesignSdkException {
        EventList events = link.getEvents();
        // The event type is looked up by its display name "RecordStarted"; the new event gets one
        // action set to OutputRecord.
        events.addEvent(events.getEventInfoByName("RecordStarted").getEventType()).addAction().setType("OutputRecord");
    }

    /** Source S feeds the rowset I, which feeds target T: every validator has something to check. */
    private static MapRep validMap() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V10);
        SourceRep source = map.addSource("S");
        layout(source, "Delimited Text", "In", "a", null);
        TargetRep target = map.addTarget("T");
        FieldRep total = layout(target, "Delimited Text", "Out", "total", "Fields(\"a\") + 1");
        // Links total to the source field a by its full path under "/S/Root Defs".
        total.addLink("/S/Root Defs/a", false);
        FilterInterface filter = target.getFilterLogic();
        filter.insertFilterAfter();
        filter.setExpression("Records > 1");
        IntermediateTarget stage = map.addIntermediateTarget(IntermediateType.RowsetTarget, "I");
        layout(stage, null, "Row", "k", "1");
        outputOn(source.addControlLink("Root Defs/a", "/I/Root Defs"));
        outputOn(stage.addControlLink("Root Defs/k", "/T/Root Defs"));
        return map;
    }

    @Test
    void validV10MapPasses() throws Exception {
        MapRep map = validMap();
        Recorder all = new Recorder(true);
        // The recorded messages are the failure text, so a failing run shows what was reported.
        assertTrue(map.validate(ValidationType.All, all), all.messages.toString());
        assertEquals(List.of(), all.codes);
        assertTrue(all.progressCalls > 0);
        map.close();
    }

    @Test
    void eachFaultOfAV10MapIsReportedWithItsCode() throws Exception {
        MapRep map = validMap();
        // A trailing "+" makes the field expression incomplete.
        map.getTarget("T").getRecords().getFields().setExpression("Fields(\"a\") +");
        FilterInterface filter = map.getTarget("T").getFilterLogic();
        // Position 0 selects the filter inserted by validMap before its expression is replaced.
        filter.setPosition(0);
        filter.setExpression("Records >");
        map.getSource("S").setConnectionPart("file", "");
        outputOn(map.getIntermediateTarget("I").addControlLink("Root Defs/k", "/S/Root Defs"));

        Recorder fields = new Recorder(true);
        assertFalse(map.validate(ValidationType.FieldExpressions, fields));
        // Each narrow type reports only its own fault: 25063 for the field expression, 25061 for
        // the filter.
        assertEquals(List.of(25063), fields.codes);
        Recorder filters = new Recorder(true);
        assertFalse(map.validate(ValidationType.TargetFilterExpressions, filters));
        assertEquals(List.of(25061), filters.codes);
        Recorder all = new Recorder(true);
        assertFalse(map.validate(ValidationType.All, all), all.messages.toString());
        // With All, the recorded codes are 25062 then 25056, a different list from the two
        // single-type runs above.
        assertEquals(List.of(25062, 25056), all.codes, all.messages.toString());

        // A listener that answers false stops the run at its first report.
        Recorder stop = new Recorder(false);
        // Recorder(false) answers false at once, so only the first report, 25063, is recorded.
        assertFalse(map.validate(ValidationType.AllExpressions, stop));
        assertEquals(List.of(25063), stop.codes);
        map.close();
    }

    @Test
    void v9MapWithABadExpressionIsReported() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V9);
        // A V9 map's fixed controls are reached by the names "Source" and "Target".
        SourceRep source = map.getSource("Source");
        source.setConnectionTypeName("Delimited Text");
        source.setConnectionPart("file", "in.txt");
        TargetRep target = map.getTarget("Target");
        target.setConnectionTypeName("Delimited Text");
        target.setConnectionPart("file", "out.txt");
        // The V9 target gets a record type instead of the group that layout adds.
        target.getRecords().addRecordType("R");
        FieldRep fields = target.getRecords().getFields();
        fields.insertAfter("x");
        fields.setExpression("1 + 2");
        Recorder ok = new Recorder(true);
        assertTrue(map.validate(ValidationType.All, ok), ok.messages.toString());

        fields.setExpression("1 +");
        map.getEvents().getEvent(0).setCondition("a >");
        target.setConnectionPart("file", "");
        Recorder bad = new Recorder(true);
        assertFalse(map.validate(ValidationType.All, bad));
        // Three faults give three codes in this order: 25057, 25062, 25063.
        assertEquals(List.of(25057, 25062, 25063), bad.codes, bad.messages.toString());
        // The type asked for chooses the checks.
        Recorder fieldsOnly = new Recorder(true);
        assertFalse(map.validate(ValidationType.FieldExpressions, fieldsOnly));
        assertEquals(List.of(25063), fieldsOnly.codes, fieldsOnly.messages.toString());
        map.close();
    }
}
