// Engine stand-in: ScriptCompiler's natives (compile, errors, execute, variables, functions, contexts).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.ezscript.CompilerError;
import com.dornenor.di.designsdk.ezscript.FunctionDeclaration;
import com.dornenor.di.designsdk.ezscript.RunTimeError;
import com.dornenor.di.designsdk.ezscript.ScriptVariable;
import com.dornenor.di.designsdk.ezscript.Value;

import java.util.List;

final class ScriptCompilerHandler {
    private ScriptCompilerHandler() {
    }

    /** The script itself (module name). */
    static Node node(int ref) {
        return Scripts.script(ref);
    }

    /** A global variable (name, datatype, public, value, description, array count and bounds). */
    static Node node(int ref, int variable) {
        return Scripts.script(ref).list("vars").get(variable);
    }

    static void nClose(int ref) {
        Scripts.SCRIPTS.remove(ref);
    }

    static void nResetContext(int ref) {
        Scripts.Script s = Scripts.script(ref);
        s.ctx.vars.clear();
        Scripts.initVars(s);
    }

    static void nShareScriptContext(int ref, int otherRef) {
        Scripts.script(ref).ctx = Scripts.script(otherRef).ctx;
    }

    static void nShareMapContext(int ref, int mapRef) {
        Scripts.script(ref).ctx = Scripts.OWNERS.computeIfAbsent("map:" + mapRef, k -> new Scripts.Ctx());
    }

    static void nShareProcessContext(int ref, int processRef) {
        Scripts.script(ref).ctx = Scripts.OWNERS.computeIfAbsent("process:" + processRef, k -> new Scripts.Ctx());
    }

    static void nClearCodeModules(int ref) {
        Scripts.Script s = Scripts.script(ref);
        s.modules.clear();
        s.dirty = true;
    }

    static void nAddCodeModule(int ref, String library) {
        Scripts.Script s = Scripts.script(ref);
        s.modules.add(library);
        s.dirty = true;
    }

    static void nClearVariables(int ref) {
        Scripts.Script s = Scripts.script(ref);
        s.list("vars").clear();
        s.dirty = true;
    }

    static int nCreateVariable(int ref) {
        Scripts.Script s = Scripts.script(ref);
        s.list("vars").add(new Node());
        s.dirty = true;
        return s.list("vars").size() - 1;
    }

    static boolean nCompileLibrariesAndVariables(int ref, boolean resetSymbols) throws DesignSdkException {
        return Scripts.load(Scripts.script(ref), resetSymbols);
    }

    static boolean nCompile(int ref, String code, boolean syntaxCheck) throws DesignSdkException {
        return Scripts.compile(Scripts.script(ref), code);
    }

    static void nGetCompilerErrors(int ref, List<CompilerError> errors) {
        errors.addAll(Scripts.script(ref).errors);
    }

    static void nExecute(int ref) throws RunTimeError {
        Scripts.Script s = Scripts.script(ref);
        try {
            s.result = Scripts.run(s, null);
        } catch (ScriptEngine.Fail f) {
            throw Scripts.error(f);
        }
    }

    static Value nGetResult(int ref) {
        return Scripts.value(Scripts.script(ref).result);
    }

    static void nSetSourceControl(int ref, int sourceRef, int controlNumber) {
        control(ref, "SourceControl", sourceRef, controlNumber);
    }

    static void nSetTargetControl(int ref, int targetRef, int controlNumber) {
        control(ref, "TargetControl", targetRef, controlNumber);
    }

    /** Keeps the control (ref, number) a script works with; 0, 0 clears it. */
    private static void control(int ref, String key, int controlRef, int controlNumber) {
        Scripts.script(ref).set(key, controlRef == 0 && controlNumber == 0 ? null : List.of(controlRef, controlNumber));
    }

    static void nGetDefinedVariables(int ref, List<UserVariable> vars, boolean constvars) {
        Scripts.Ctx c = Scripts.script(ref).ctx;
        for (String name : c.vars.keySet()) {
            Node d = c.decls.get(name);
            vars.add(new ScriptVariable(name, d != null && d.flag("VariablePublic"), d == null ? null : d.str("VariableDatatype")));
        }
    }

    static void nGetFunctionDefinitions(int ref, List<FunctionDeclaration> functions) {
        for (ScriptEngine.Func f : Scripts.script(ref).ctx.funcs.values()) {
            functions.add(new FunctionDeclaration(f.name, f.comment, f.params.toArray(new String[0])));
        }
    }
}
