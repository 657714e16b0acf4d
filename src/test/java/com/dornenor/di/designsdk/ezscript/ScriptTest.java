/*
 * Exercises the scripting API through ScriptRep objects made by the test engine's factory. Global
 * variables and libraries are compiled first, and run then evaluates code against a context that
 * keeps its values between runs. Errors report their line, position and module, contexts can be
 * shared between scripts or reset, and a Debugger stops at breakpoints, steps and ends its
 * session. Var supplies fixed global variables whose setters ignore their input.
 */
package com.dornenor.di.designsdk.ezscript;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.ScriptRep;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.UserVariable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScriptTest {

    /**
     * Each test asks for its own script, so no context is shared unless shareContext links scripts
     * explicitly.
     */
    private static ScriptRep script() throws Exception {
        return TestEngine.factory().createScript();
    }

    @Test
    void runComputesValueFromGlobalAndScriptVariables() throws Exception {
        ScriptRep s = script();
        // The label's initial value carries its own quotes, so it compiles as a string literal,
        // while price is the bare number 12.
        s.setGlobalVariables(List.of(new Var("price", "12"), new Var("label", "\"Total: \"")));
        // Globals take effect only after compileLibrariesAndVariables, which has to come before
        // run; the test expects it to succeed.
        assertTrue(s.compileLibrariesAndVariables(true));
        // Trace: the apostrophe starts a comment, so qty is 3; price * qty + 1 is 12 * 3 + 1 = 37,
        // and & joins it to the label, giving "Total: 37" as a String.
        Value v = s.run("qty = 3   ' three items\nlabel & price * qty + 1");
        assertEquals("Total: 37", v.getString());
        assertEquals("String", v.getTypeName());
        // The expected list puts label before price, the reverse of the order they were set, and
        // includes qty, which the script itself created.
        assertEquals(List.of("label", "price", "qty"), s.getDefinedVariables(false).stream()
                .map(UserVariable::getName).collect(Collectors.toList()));
        // A later run sees the values the earlier one left in the context.
        assertEquals(1.5, s.run("qty / 2").getObject());
        s.close();
    }

    @Test
    void syntaxAndRunTimeErrorsCarryTheirPlace() throws Exception {
        ScriptRep s = script();
        assertFalse(s.compile("a = 1\nb = (a + 2", true));
        CompilerError e = s.getErrors().get(0);
        assertEquals(2, e.getLineNumber());
        assertEquals(11, e.getPos());
        assertEquals("Expected ')'", e.getText());
        // A compile error names the script's own module.
        assertEquals(s.getModuleName(), e.getModule());
        // run refuses code that does not compile with 25600 and the first error's text.
        DesignSdkException ex = assertThrows(DesignSdkException.class, () -> s.run("x = 1 2"));
        assertEquals(25600, ex.getErrorCode());
        assertEquals("Unexpected '2'", ex.getMessage());
        RunTimeError r = assertThrows(RunTimeError.class, () -> s.run("a = 4\n\nb = a / (a - 4)"));
        assertEquals(3, r.getLineNumber());
        assertEquals("Division by zero", r.getMessage());
    }

    @Test
    void libraryFunctionIsDeclaredAndCalled(@TempDir Path dir) throws Exception {
        Path lib = dir.resolve("math.rifl");
        // The apostrophe line before Function becomes the function's comment, and ByVal is not
        // kept in the parameter names.
        Files.writeString(lib, "' Adds two numbers\nFunction Add(ByVal a, b)\n  Add = a + b\nEnd Function\n");
        ScriptRep s = script();
        s.setLibraries(List.of(lib.toString()));
        assertTrue(s.compileLibrariesAndVariables(false));
        FunctionDeclaration declared = s.getDeclaredFunctions().get(0);
        assertEquals("Add", declared.getName());
        assertEquals(List.of("a", "b"), declared.getParameters());
        // The comment text keeps the space after the apostrophe and the trailing newline.
        assertEquals(" Adds two numbers\n", declared.getComment());
        // The defined functions list reports the same parameters as the declared one.
        FunctionDeclaration defined = s.getDefinedFunctions().get(0);
        assertEquals(List.of("a", "b"), defined.getParameters());
        // Add(2, 3) is 5, doubled to 10, and comes back as a Long, whereas the division in the
        // first test gave a Double.
        assertEquals(10L, s.run("Add(2, 3) * 2").getObject());
    }

    @Test
    void sharedContextsSeeTheSameVariables() throws Exception {
        EngineFactory factory = TestEngine.factory();
        ScriptRep a = script();
        ScriptRep b = script();
        // a first joins a new map's context, then b joins a's context, so both read and write the
        // same variables.
        a.shareContext(factory.createMap(ArtifactVersion.V9));
        b.shareContext(a);
        a.run("total = 41");
        // total was set to 41 through a, so b reads 41 + 1 = 42.
        assertEquals(42L, b.run("total + 1").getObject());
        ScriptRep other = script();
        // A script that never joined the shared context has no total, so reading it fails at run
        // time.
        assertThrows(RunTimeError.class, () -> other.run("total"));
        // Resetting through b clears the shared context for a as well.
        b.resetContext();
        assertThrows(RunTimeError.class, () -> a.run("total"));
    }

    @Test
    void debuggerStopsStepsAndRunsToTheEnd() throws Exception {
        ScriptRep s = script();
        String code = "Function Twice(v)\n  Twice = v * 2\nEnd Function\nx = 5\ny = Twice(x)\nz = y + 1";
        // debug() works on the compiled code, so compile has to succeed first.
        assertTrue(s.compile(code, true));
        String module = s.getModuleName();
        Debugger d = s.debug();
        d.addBreakpoint(new BreakPoint(4, module));
        d.start();
        assertEquals(Debugger.STATUS_STOPPED, d.continueExecution());
        StackFrame top = d.getCallStack().get(0);
        assertEquals(4, top.getLineNumber());
        assertEquals("5", value(top, "x"));
        // One step enters Twice, and the top frame's text gives the function with its argument,
        // the line inside it and the module.
        assertEquals(Debugger.STATUS_STOPPED, d.step());
        assertEquals("Twice(5): line 2, module " + module, d.getCallStack().get(0).toString());
        // Continuing finishes the run; z is 5 * 2 + 1 = 11, and the value stays in the context for
        // the next run.
        assertEquals(Debugger.STATUS_DONE, d.continueExecution());
        assertEquals(11L, s.run("z").getObject());

        // A run that fails ends the session too, and debugging can start again.
        assertTrue(s.compile("x = 1\ny = undefinedName + 1", true));
        Debugger failing = s.debug();
        failing.start();
        // The run fails on the undefined name; assertTimeoutPreemptively ends the test after five
        // seconds if continueExecution hangs instead of returning DONE.
        assertEquals(Debugger.STATUS_DONE,
                assertTimeoutPreemptively(Duration.ofSeconds(5), () -> failing.continueExecution()));
        // A failed run leaves the session inactive, so start can be called again.
        assertFalse(failing.isActive());
        failing.start();
        failing.abortExecution();
    }

    /**
     * Searches the frame's variables by exact name and returns the first match's value as a
     * string, or null if the frame has none.
     */
    private static String value(StackFrame frame, String name) {
        for (DebuggerVariable v : frame.getVariables()) {
            if (v.getName().equals(name)) {
                return v.getValue().getString();
            }
        }
        return null;
    }

    /** A caller's global variable: a name and an initial value. */
    private static final class Var implements UserVariable {
        private final String name;
        private final String value;

        Var(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() { return name; }
        /**
         * Setters ignore their input, so a Var keeps the name and value it was built with.
         */
        public void setName(String n) { }
        /**
         * Every Var is a public Variant with no description, no dimensions and no bounds.
         */
        public Datatype getDatatype() { return Datatype.Variant; }
        public void setDatatype(Datatype t) { }
        public String getInitialValue() { return value; }
        public void setInitialValue(String v) { }
        public boolean isPublic() { return true; }
        public void setPublic(boolean p) { }
        public String getDescription() { return null; }
        public void setDescription(String d) { }
        public int getDimensionCount() { return 0; }
        public void setDimensionCount(int c) { }
        public ArrayBounds getBounds(int i) { return null; }
    }
}
