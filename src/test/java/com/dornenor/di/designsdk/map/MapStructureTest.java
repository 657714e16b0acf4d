/*
 * Checks maps, their source, target and intermediate controls, connections, settings, variables
 * and constants through the public API of the test engine's factory. Each test creates its own map
 * or control, drives it with setters, reads it back, and closes it. Refused operations are checked
 * by the numeric code on the DesignSdkException they throw, so a change to any code listed here
 * breaks its test.
 */
package com.dornenor.di.designsdk.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.map.IntermediateTarget.IntermediateType;
import com.dornenor.di.designsdk.map.IntermediateTarget.JoinIntermediate;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Maps, their controls and settings built through the public API. */
class MapStructureTest {

    /**
     * Each call returns a fresh V10 map; the test that asks for it also closes it.
     */
    private static MapRep v10Map() throws Exception {
        return TestEngine.factory().createMap(ArtifactVersion.V10);
    }

    /**
     * Fails the test unless running r throws a DesignSdkException, and returns that exception's
     * error code so callers can compare numbers such as 25014.
     */
    private static int code(ThrowingRunnable r) {
        return assertThrows(DesignSdkException.class, r::run).getErrorCode();
    }

    /**
     * Lets lambdas and method references that throw checked exceptions be passed to code; r::run
     * adapts one to the executable that assertThrows takes.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    void v10MapReportsItsControlsByNameAndKind() throws Exception {
        MapRep map = v10Map();
        map.addSource("orders");
        map.addSource("customers");
        map.addTarget("report");
        // The IncoreLookup is expected under getLookupNames and the RowsetTarget under
        // getTempTargetNames, so the intermediate type decides which name list reports a control.
        map.addIntermediateTarget(IntermediateType.IncoreLookup, "regions");
        map.addIntermediateTarget(IntermediateType.RowsetTarget, "staging");

        assertEquals(List.of("orders", "customers"), map.getSourceNames());
        assertEquals(List.of("report"), map.getTargetNames());
        assertEquals(List.of("regions"), map.getLookupNames());
        assertEquals(List.of("staging"), map.getTempTargetNames());
        assertEquals("customers", map.getSource("customers").getName());
        assertEquals(IntermediateType.IncoreLookup, map.getIntermediateTarget("regions").getType());
        // Looking up a target's name as a source gives null instead of throwing.
        assertNull(map.getSource("report"));
        map.close();
    }

    @Test
    void structureRulesHoldWhenControlsAreAddedMovedAndRemoved() throws Exception {
        MapRep map = v10Map();
        SourceRep a = map.addSource("a");
        TargetRep t = map.addTarget("t");
        // Names are unique across sources and targets regardless of case: adding "A" or renaming t
        // to "a" both clash with source "a" and give 25014.
        assertEquals(25014, code(() -> map.addTarget("A")));
        assertEquals(25014, code(() -> t.setName("a")));
        assertTrue(a.getControlNumber() != t.getControlNumber());

        map.addIntermediateTarget(IntermediateType.FlatfileLookup, "first");
        JoinIntermediate join = (JoinIntermediate) map.addIntermediateTarget(IntermediateType.Join, "second");
        join.setJoinType(JoinIntermediate.JoinType.FullOuter);
        // Moving index 1 to 0 puts the join first; it must keep its FullOuter join type, and the
        // lookup name list follows the new order.
        map.moveIntermediateTarget(1, 0);
        JoinIntermediate moved = (JoinIntermediate) map.getIntermediateTarget(0);
        assertEquals("second", moved.getName());
        assertEquals(JoinIntermediate.JoinType.FullOuter, moved.getJoinType());
        assertEquals(List.of("second", "first"), map.getLookupNames());

        map.removeIntermediateTarget(moved);
        map.removeSource(a);
        assertEquals(1, map.getIntermediateTargetCount());
        assertEquals(List.of(), map.getSourceNames());
        // Removing a source that is already removed is refused with 25017, not ignored.
        assertEquals(25017, code(() -> map.removeSource(a)));
        map.close();
    }

    @Test
    void v9MapComesWithItsFixedControls() throws Exception {
        // A V9 map starts with one source and two targets.
        MapRep map = TestEngine.factory().createMap(ArtifactVersion.V9);
        assertEquals(1, map.getSourceNames().size());
        assertEquals(2, map.getTargetNames().size());
        // addSource on a V9 map gives null and leaves the source count at one.
        assertNull(map.addSource("more"));
        assertEquals(1, map.getSourceNames().size());
        map.close();
    }

    @Test
    void controlKeepsItsConnection() throws Exception {
        MapRep map = v10Map();
        SourceRep src = map.addSource("orders");
        // The offered connection names include Delimited Text but not Excel 97.
        assertTrue(src.getConnections().contains("Delimited Text"));
        assertFalse(src.getConnections().contains("Excel 97"));

        src.setConnectionTypeName("Delimited Text");
        src.setDatabaseFile("orders.txt");
        src.setOption("header", "true");
        src.setTruncationHandling(WarnOnType.WARN);
        src.setKeyMismatchHandling(WarnOnType.ERROR);
        src.setSchemaMismatchHandling(SchemaMismatchHandling.BY_NAME);

        // The connector type follows from the connection type name set above, and Delimited Text
        // supports Replace and Append in that order.
        assertEquals(ConnectorType.DLMASCII, src.getConnectorType());
        assertEquals(List.of(ConnectorMode.Replace, ConnectorMode.Append), src.getCapabilities().supportedModes());
        // The first connection entry is the required FILE entry, and the value from
        // setDatabaseFile reads back as the "file" part.
        ConnectInfoEntry file = src.getConnectionEntries().get(0);
        assertEquals(ConnectInfoEntry.EntryName.FILE, file.getName());
        assertTrue(file.isRequired());
        assertEquals("orders.txt", src.getConnectionPart("file"));
        assertEquals(OptionInfo.OptionType.ENUM, src.getOptions().get(2).getType());
        assertEquals("true", src.getOption("header"));
        assertEquals(WarnOnType.WARN, src.getTruncationHandling());
        assertEquals(WarnOnType.ERROR, src.getKeyMismatchHandling());
        assertEquals(SchemaMismatchHandling.BY_NAME, src.getSchemaMismatchHandling());
        map.close();
    }

    @Test
    void connectionTypeChangesAndConnectStringRoundTrip() throws Exception {
        EngineFactory factory = TestEngine.factory();
        TargetRep a = factory.createTarget(ArtifactVersion.V10);
        a.setConnectionTypeName("ODBC 3.x");
        a.setDatabase("sales");
        // A table name holding ';' and '=' must survive the trip through the connect string
        // unchanged.
        a.setTable("t;1=2");
        a.setOption("autocommit", "true");
        // An option the connection type does not know is refused with 25006.
        assertEquals(25006, code(() -> a.setOption("nosuch", "1")));

        TargetRep b = factory.createTarget(ArtifactVersion.V10);
        // b takes all of a's settings from the connect string alone, and rebuilding it must give
        // the same string.
        b.setConnectString(a.getConnectString());
        assertEquals("ODBC 3.x", b.getConnectionTypeName());
        assertEquals("t;1=2", b.getTable());
        assertEquals("true", b.getOption("autocommit"));
        assertEquals(a.getConnectString(), b.getConnectString());

        // changeConnectionTypeName keeps the database that was set, while setConnectionTypeName
        // resets it to an empty string.
        b.changeConnectionTypeName("MySQL");
        assertEquals("sales", b.getDatabase());
        b.setConnectionTypeName("MySQL");
        assertEquals("", b.getDatabase());
        // A null type name clears the name to "" and leaves no connection entries.
        b.setConnectionTypeName(null);
        assertEquals("", b.getConnectionTypeName());
        assertEquals(0, b.getConnectionEntries().size());
        // An unknown connection type name is refused with 25003.
        assertEquals(25003, code(() -> b.setConnectionTypeName("nosuch")));
        a.close();
        b.close();
    }

    @Test
    void standaloneSourceConnectsOnlyWhenComplete() throws Exception {
        SourceRep src = TestEngine.factory().createSource(ArtifactVersion.V10);
        // Connecting before any connection type is set is refused with 25009.
        assertEquals(25009, code(src::connect));
        src.setConnectionTypeName("MySQL");
        src.setServer("db1");
        src.setDatabase("sales");
        src.setTable("orders");
        src.connect();
        assertTrue(src.isConnected());
        assertEquals(List.of("sales"), src.getDatabaseList());
        assertEquals(List.of("orders"), src.getTableList());
        src.connectionClose();
        assertFalse(src.isConnected());
        src.close();
        // Once closed, the source throws IndexOutOfBoundsException even for getName.
        assertThrows(IndexOutOfBoundsException.class, src::getName);
    }

    @Test
    void mapSettingsAreKept() throws Exception {
        MapRep map = v10Map();
        // A new map logs with mask 15 and clears its log.
        Logging log = map.getOptions().getLogSettings();
        assertEquals(15, log.getLogMask());
        assertTrue(log.isClearLog());
        log.setLogFile("map.log");
        map.getOptions().getVersionInfo().setAuthor("me");
        map.setExpressionModules(List.of("a.rifl", "b.rifl"));
        // Null handling reads null until it is first set.
        assertNull(map.getNullHandling());
        map.setNullHandling(WarnOnType.WARN);

        // Values set through the objects fetched earlier must show up through fresh getOptions
        // calls on the map.
        assertEquals("map.log", map.getOptions().getLogSettings().getLogFile());
        assertEquals("me", map.getOptions().getVersionInfo().getAuthor());
        assertEquals(List.of("a.rifl", "b.rifl"), map.getExpressionModules());
        assertEquals(WarnOnType.WARN, map.getNullHandling());
        map.close();
    }

    @Test
    void variablesAndConstantsKeepTheirOrderAndNames() throws Exception {
        MapRep map = v10Map();
        UserVariables vars = map.getGlobalVariables();
        UserVariable first = vars.addVariable();
        first.setName("first");
        UserVariable grid = vars.addVariable();
        grid.setName("grid");
        grid.setDimensionCount(5);
        // Dimension index 2 lies inside the three kept dimensions, so its upper bound of 9
        // survives the cap.
        grid.getBounds(2).setUpperBound(9);
        // Removing the first variable moves grid to index 0.
        vars.removeVariable(first);
        assertEquals("grid", vars.getVars().get(0).getName());
        // More than three dimensions are capped at three.
        assertEquals(3, vars.find("grid").getDimensionCount());
        assertEquals(9, vars.find("grid").getBounds(2).getUpperBound());
        vars.addVariable();
        assertEquals(2, vars.getVars().size());

        Constants constants = map.getConstants();
        Constants.Constant rate = constants.addConstant();
        rate.setName("rate");
        rate.setExpression("1.5");
        Constants.Constant other = constants.addConstant();
        // Constant names clash regardless of case, so "RATE" against "rate" gives 25014.
        assertEquals(25014, code(() -> other.setName("RATE")));
        constants.removeConstant(other);
        List<Constants.Constant> all = map.getConstants().getConstants();
        assertEquals(1, all.size());
        assertEquals("1.5", all.get(0).getExpression());
        map.close();
    }

    @Test
    void closedMapAnswersAsClosed() throws Exception {
        MapRep map = v10Map();
        SourceRep src = map.addSource("s");
        src.setConnectionTypeName("Binary");
        src.setDatabaseFile("in.bin");
        // The source is left connected while the map closes.
        src.connect();
        map.close();
        // After close the map throws IndexOutOfBoundsException on reads, and a second close must
        // not throw.
        assertThrows(IndexOutOfBoundsException.class, map::getSourceNames);
        map.close();
    }
}
