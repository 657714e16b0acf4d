/*
 * Drives a control's content through cursor-style objects: RecordRep, FieldRep, GroupRep and the
 * rule and filter lists each keep a current position, and insert, move, delete and get act at that
 * position. Sources and targets are built in both versions, read back by position and by name,
 * copied from one V10 control to another through a schema, and laid out from a delimited file's
 * header. Links, expressions, aggregates, events, filters, sort keys, recognition rules and
 * control links are set and read back. Several checks pin the error code a failed lookup or load
 * must carry.
 */
package com.dornenor.di.designsdk.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.TestEngine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A control's content (records, groups, fields, schema, events, filter, sort and recognition rules)
 * reached through its cursors, as callers use it.
 */
class MapContentTest {

    /** Lays out fields in the current record: each insertAfter appends behind the field inserted before it. */
    private static void addFields(FieldRep fields, String... names) throws DesignSdkException {
        for (String name : names) {
            fields.insertAfter(name);
        }
    }

    @Test
    void recordsAndFieldsReadBackByPositionAndName() throws Exception {
        // A standalone V9 source; the name given here becomes the first segment of field paths.
        SourceRep source = TestEngine.factory().createSource(ArtifactVersion.V9);
        source.setName("SRC");
        RecordRep records = source.getRecords();
        FieldRep fields = records.getFields();
        // Adding a record type makes it current, so the fields added next land in it: Orders gets
        // id, amount and note, Lines gets sku.
        records.addRecordType("Orders");
        addFields(fields, "id", "amount", "note");
        records.addRecordType("Lines");
        addFields(fields, "sku");

        assertEquals(List.of("Orders", "Lines"), records.records());
        // The field cursor follows the current record.
        records.setRecordPositionByName("Orders");
        assertEquals(List.of("id", "amount", "note"), fields.fields());
        fields.setFieldPositionByName("amount");
        // Positions count from 0, so amount, the second field, is at 1.
        assertEquals(1, fields.getFieldPosition());
        // The full path runs control name, record, field.
        assertEquals("/SRC/Orders/amount", fields.getFullPath());
        // Setting the data type by name is reported back as the matching FieldType.
        fields.getDataType().setDataType("Integer");
        assertEquals(FieldType.INTEGER, fields.getFieldType());

        // Moving and deleting act on the field under the cursor; insertBefore goes in front of it.
        fields.move(0);
        fields.setFieldPositionByName("note");
        fields.delete();
        fields.setFieldPosition(0);
        fields.insertBefore("first");
        assertEquals(List.of("first", "amount", "id"), fields.fields());
        // Record position 1 is Lines, whose only field is sku.
        records.setRecordPosition(1);
        assertEquals(List.of("sku"), fields.fields());
        // A record whose origin is the external repository is not taken for an internal one.
        records.setOriginType(RecordRep.ROT_EXTERNAL_REPOSITORY);
        assertNotEquals(RecordRep.ROT_INTERNAL, records.getOriginType());

        // An unknown name fails with the code the validators expect.
        DesignSdkException noField = assertThrows(DesignSdkException.class, () -> fields.setFieldPositionByName("x"));
        assertEquals(25007, noField.getErrorCode());
    }

    @Test
    void v10LayoutCarriedThroughTheSchema() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V10);
        SourceRep source = map.addSource("S");
        RecordRep records = source.getRecords();
        // A new V10 source starts with one record type, Root Defs, which holds the groups added
        // next.
        assertEquals(List.of("Root Defs"), records.getRecordTypes());
        GroupRep groups = records.getGroups();
        // Adding a group makes it current, so the fields go into it.
        groups.add("Customer");
        addFields(groups.getFields(), "name", "city");
        groups.add("Extra");
        addFields(groups.getFields(), "note");
        records.addRecordType("Address");
        // Record type names clash regardless of case, so ADDRESS is refused beside Address.
        assertThrows(DesignSdkException.class, () -> records.addRecordType("ADDRESS"));
        // Address is made current first so that the group Lines belongs to it rather than to Root
        // Defs.
        records.setRecordTypePosition("Address");
        groups.add("Lines");
        addFields(groups.getFields(), "street");

        // The record's field cursor runs through all groups; the group cursor moves the same current field.
        records.setRecordTypePosition("Root Defs");
        FieldRep recordFields = records.getFields();
        // The record's field list runs through its groups in order, Customer's two fields then
        // Extra's one.
        assertEquals(List.of("name", "city", "note"), recordFields.fields());
        groups.setGroupPosition(0);
        // Group 0's field 1 is city, and the record's cursor reports that same field.
        groups.getFields().setFieldPosition(1);
        assertEquals("city", recordFields.getName());

        TargetRep copy = map.addTarget("T");
        // The target takes the source's layout through the schema: record types, root groups and
        // their fields.
        copy.useSchema(source.createSchema());
        RecordRep copied = copy.getRecords();
        assertEquals(List.of("Root Defs", "Address"), copied.getRecordTypes());
        // Lines, the group under Address, is not among the root records.
        assertEquals(List.of("Customer", "Extra"), copied.getRootRecords());
        copied.setRecordTypePosition("Root Defs");
        assertEquals(List.of("name", "city", "note"), copied.getFields().fields());
        copied.getGroups().setGroupPositionByName("Extra");
        assertEquals(List.of("note"), copied.getGroups().getFields().fields());
        copied.setRecordTypePosition("Address");
        // Address's field comes across with it.
        assertEquals(List.of("street"), copied.getFields().fields());

        // An empty layout still gives a schema, which an empty control takes.
        TargetRep empty = map.addTarget("E");
        empty.useSchema(empty.createSchema());
        assertEquals(List.of("Root Defs"), empty.getRecords().getRecordTypes());
    }

    @Test
    void v10LayoutReadFromTheHeaderOfADelimitedFile(@TempDir Path dir) throws Exception {
        // The header row names the columns, and the file's name gives the root record.
        Path csv = Files.writeString(dir.resolve("orders.csv"), "id,customer,amount\n1,ACME,9.50\n");
        SourceRep source = TestEngine.factory().createMap(ArtifactVersion.V10).addSource("S");
        MetadataInterface metadata = source.getMetadataConnector();
        // The connector type and file are set first; apply then reads the file and fills the
        // layout.
        metadata.setConnectorType("Delimited Text");
        metadata.setConnectionPart("file", csv.toString());
        metadata.apply();
        RecordRep records = source.getRecords();
        // The root record is the file's name without its extension, orders, and the fields follow
        // the header's three columns in order.
        assertEquals(List.of("orders"), records.getRootRecords());
        assertEquals(List.of("id", "customer", "amount"), records.getFields().fields());

        metadata.setConnectionPart("file", dir.resolve("none.csv").toString());
        // Pointing at a missing file makes apply fail with 25052.
        assertEquals(25052, assertThrows(DesignSdkException.class, metadata::apply).getErrorCode());
    }

    @Test
    void targetWithDataLinksExpressionAndAggregate() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V10);
        TargetRep target = map.addTarget("T");
        GroupRep groups = target.getRecords().getGroups();
        // The target gets a group, Out, so the fields added next have somewhere to go.
        groups.add("Out");
        FieldRep fields = target.getRecords().getFields();
        addFields(fields, "total", "names");

        fields.setFieldPositionByName("total");
        // The second argument is what isUiGenerated reports later: the link that survives was
        // added with true.
        fields.addLink("/S/Orders/amount", false);
        fields.addLink("/S/Orders/tax", true);
        fields.setExpression("Fields(\"amount\") + Fields(\"tax\")");
        // Deleting the first link leaves only the tax link, and the expression stays as it was
        // set.
        fields.deleteLink(fields.getLinks().get(0));
        List<DataLink> links = fields.getLinks();
        assertEquals(1, links.size());
        assertEquals("/S/Orders/tax", links.get(0).getSourcePath());
        assertTrue(links.get(0).isUiGenerated());
        assertEquals("Fields(\"amount\") + Fields(\"tax\")", fields.getRealExpression());

        fields.setFieldPositionByName("names");
        fields.setAggregating(true);
        fields.setAggregateFunction("concat");
        // Aggregate parameters are name and value pairs read back by index.
        fields.setAggregateParameter("separator", ";");
        assertEquals("separator", fields.getAggregateParameterName(0));
        assertEquals(";", fields.getAggregateParameterValue(0));
        // Switching the function drops the old one's parameters, so the count falls to 0.
        fields.setAggregateFunction("sum");
        assertEquals(0, fields.getAggregateParameterCount());
        // An aggregate function name the control does not know is refused.
        assertThrows(DesignSdkException.class, () -> fields.setAggregateFunction("median"));
    }

    @Test
    void eventsWithIfAndElseActions() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V10);
        SourceRep source = map.addSource("S");
        EventList events = source.getEvents();
        // The event type number is looked up by name and then used to add the handler.
        EventHandler handler = events.addEvent(events.getEventInfoByName("RecordStarted").getEventType());
        handler.setCondition("Records > 1");
        EventAction action = handler.addAction();
        action.setType("Execute");
        // Parameter 0 of an Execute action holds the code it runs.
        action.setParameterValue(0, "x = 1");
        handler.addElseAction().setType("Abort");
        // Two else actions are added; the first, Abort, is deleted below.
        handler.addElseAction().setType("OutputRecord");

        // A new wrapper on the same control sees the same list; else actions are addressed from 4096 on.
        EventHandler again = source.getEvents().getEvent(0);
        assertEquals("RecordStarted", again.getEventInfo().getName());
        assertEquals("Records > 1", again.getCondition());
        assertEquals("Execute", again.getAction(0).getType().getName());
        EventParameterInfo parameter = again.getAction(0).getType().getParameter(0);
        // Execute's first parameter is declared as an expression.
        assertEquals(EventParameterInfo.ParameterType.EXPRESSION, parameter.getType());
        assertEquals("x = 1", again.getAction(0).getParameterValue(0));
        assertEquals(4096, again.getElseAction(0).getIndex());
        again.deleteElseAction(again.getElseAction(0));
        // Deleting Abort leaves OutputRecord at else position 0.
        assertEquals(1, again.getElseActionCount());
        assertEquals("OutputRecord", again.getElseAction(0).getType().getName());
        // An event type number with no matching event is refused.
        assertThrows(DesignSdkException.class, () -> events.addEvent(999));

        // An action not yet given a type is copied with the map.
        again.addAction();
        // The handler now has the Execute action and the untyped one, so the duplicate's first
        // event has two.
        assertEquals(2, map.duplicate().getSource("S").getEvents().getEvent(0).getActionCount());

        // A V9 list holds one fixed slot per event type and refuses changes.
        EventList fixed = TestEngine.factory().createMap(ArtifactVersion.V9).getEvents();
        assertEquals(fixed.availableEventCount(), fixed.eventCount());
        assertFalse(fixed.isModifiable());
        // Each fixed slot carries its event info.
        assertNotNull(fixed.getEvent(0).getEventInfo());
    }

    @Test
    void filterSortKeysRecognitionRulesAndControlLinks() throws Exception {
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V10);
        SourceRep source = map.addSource("S");

        FilterInterface filter = source.getFilterLogic();
        // A new filter has no limit on records, which reads as Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, filter.getFilterRecordLimit());
        filter.insertFilterAfter();
        filter.setExpression("a > 1");
        // Trace: insertFilterAfter puts "a > 1" at position 0; insertFilterBefore puts "b" in
        // front of it, so "a > 1" moves to position 1.
        filter.insertFilterBefore();
        filter.setExpression("b");
        // A fresh filter interface sees both filters, so the list lives in the control and not in
        // the wrapper.
        FilterInterface reread = source.getFilterLogic();
        reread.setPosition(1);
        assertEquals(2, reread.filterCount());
        assertEquals("a > 1", reread.getExpression());

        SortInterface sort = source.getSortLogic();
        sort.insertKeyAfter();
        sort.setKeyExpression("Fields(\"id\")");
        sort.setKeyType(FieldType.INTEGER);
        // The second key goes after the first, and moving back to position 0 reads the first key's
        // settings.
        sort.insertKeyAfter();
        sort.setKeyExpression("Fields(\"name\")");
        sort.setPosition(0);
        assertEquals(2, sort.keyCount());
        assertEquals(FieldType.INTEGER, sort.getKeyType());
        // A key added without a direction is ascending.
        assertTrue(sort.isKeyAscending());

        RecognitionRuleRep rules = source.getRecognitionRules();
        rules.addRule(0);
        rules.setRulePosition(0);
        rules.setName("isOrder");
        rules.setCondition(RecognitionRule.Operator.BETWEEN, "1", "9");
        // A second addRule(0) goes in front and pushes isOrder to position 1, where looking it up
        // by name puts the cursor.
        rules.addRule(0);
        rules.setRulePosition("isOrder");
        assertEquals(1, rules.getRulePosition());
        assertEquals(RecognitionRule.Operator.BETWEEN, rules.getOperator());
        // The condition's second value is read back as the high value.
        assertEquals("9", rules.getHighValue());
        // Looking up a rule name that does not exist is refused.
        assertThrows(DesignSdkException.class, () -> rules.setRulePosition("nope"));

        // A group's ruleset is found by name among the control's rulesets.
        RecognitionRuleset ruleset = source.getRulesets().add();
        ruleset.addRule(0);
        ruleset.setName("rule");
        GroupRep groups = source.getRecords().getGroups();
        groups.add("G");
        // The group is given the ruleset, and getRules finds it again by its name.
        groups.setRules(ruleset);
        assertEquals("rule", groups.getRules().getName());

        // Links are compared in their qualified form, so a second link with the same paths is refused.
        ControlLink link = source.addControlLink("/S/Orders/id", "/T/Root Defs/total");
        assertEquals("/S/Orders/id", link.getSourcePath());
        // The relative path Orders/id finds the link made with the full path /S/Orders/id.
        assertEquals(1, source.getControlLinks("Orders/id").size());
        // This duplicate is refused with IllegalArgumentException, not DesignSdkException.
        assertThrows(IllegalArgumentException.class, () -> source.addControlLink("Orders/id", "/T/Root Defs/total"));
    }
}
