// Engine stand-in: the state of scripts (code modules, variables, compiled code, contexts, debugging).
//
// A script is a Node in SCRIPTS (its handle is the script's ref) with its variables as the Nodes of its
// list "vars". Its context (variables and functions) may be shared with other scripts, or with a map or
// a process, whose contexts are kept in OWNERS under "map:"+ref or "process:"+ref.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.ezscript.BreakPoint;
import com.dornenor.di.designsdk.ezscript.CompilerError;
import com.dornenor.di.designsdk.ezscript.RunTimeError;
import com.dornenor.di.designsdk.ezscript.Value;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Scripts {
    static final Handles<Script> SCRIPTS = new Handles<>();
    static final Map<String, Ctx> OWNERS = new ConcurrentHashMap<>();

    private Scripts() {
    }

    /** The symbols a script runs with: variable values, declared variables and functions. */
    static final class Ctx {
        final Map<String, Object> vars = ScriptEngine.names();
        final Map<String, Node> decls = ScriptEngine.names();
        final Map<String, ScriptEngine.Func> funcs = ScriptEngine.names();
    }

    static final class Script extends Node {
        Ctx ctx = new Ctx();
        final List<String> modules = new ArrayList<>();
        final Map<String, ScriptEngine.Module> parsed = new HashMap<>();
        final List<CompilerError> errors = new ArrayList<>();
        final List<BreakPoint> breakpoints = new ArrayList<>();
        final List<Object[]> slots = new ArrayList<>();
        ScriptEngine.Module main;
        ScriptEngine.Run run;
        Object result;
        boolean dirty;
    }

    static int createScriptInstance() {
        return SCRIPTS.add(new Script());
    }

    static Script script(int ref) {
        Script s = SCRIPTS.get(ref);
        if (s == null) {
            throw new IllegalStateException("No script " + ref);
        }
        return s;
    }

    /** Puts the script's global variables into its context with their initial values. */
    static void initVars(Script s) {
        for (Node v : s.list("vars")) {
            s.ctx.vars.put(v.str("VariableName"), initial((String) v.get("VariableValue")));
            s.ctx.decls.put(v.str("VariableName"), v);
        }
    }

    /** An initial value is read as an expression ("10", "\"text\""); anything else is kept as text. */
    private static Object initial(String text) {
        ScriptEngine.Run r = new ScriptEngine.Run(ScriptEngine.names(), ScriptEngine.names(), null);
        try {
            return text == null ? null : new ScriptEngine.Eval(ScriptEngine.tokens(text), r,
                    new ScriptEngine.Frame("", null, r.globals, null)).statement();
        } catch (ScriptEngine.Syntax | ScriptEngine.Fail e) {
            return text;
        }
    }

    /** Compiles the code modules (paths may hold macros) and declares the global variables. */
    static boolean load(Script s, boolean reset) throws DesignSdkException {
        if (reset) {
            s.ctx.vars.clear();
            s.ctx.decls.clear();
            s.ctx.funcs.clear();
        }
        initVars(s);
        s.errors.clear();
        for (String path : s.modules) {
            try {
                add(s, ScriptEngine.parse(path, Files.readString(Path.of(EngineFactory.instance().expandMacros(path))), s.errors));
            } catch (IOException e) {
                s.errors.add(new CompilerError("", path, "Cannot read module: " + e.getMessage(), path, 0, 0, 0));
            }
        }
        s.dirty = false;
        return s.errors.isEmpty();
    }

    /** Compiles the script's own code, after the modules and variables if they changed. */
    static boolean compile(Script s, String code) throws DesignSdkException {
        if (s.dirty && !load(s, false)) {
            return false;
        }
        s.errors.clear();
        ScriptEngine.Module m = ScriptEngine.parse(s.str("ModuleName"), code, s.errors);
        s.main = s.errors.isEmpty() ? add(s, m) : null;
        return s.main != null;
    }

    private static ScriptEngine.Module add(Script s, ScriptEngine.Module m) {
        s.parsed.put(m.name, m);
        s.ctx.funcs.putAll(m.funcs);
        return m;
    }

    /** Runs the compiled code; the value of its last statement is the result. */
    static Object run(Script s, ScriptEngine.Hook hook) {
        s.run = new ScriptEngine.Run(s.ctx.vars, s.ctx.funcs, hook);
        return s.main == null ? null : s.run.exec(s.main.name, null, s.ctx.vars, s.main.stmts, null);
    }

    static RunTimeError error(ScriptEngine.Fail f) {
        return new RunTimeError(f.code, f.getMessage(), f.module, f.line + 1, f.stack);
    }

    static Value value(Object v) {
        return new Value(v == null ? "Null" : v.getClass().getSimpleName(), v);
    }
}
