// Engine stand-in: StackFrame's native (the variables of one frame of the debugged script's call stack).
package didesignshim;

import com.dornenor.di.designsdk.ezscript.DebuggerVariable;

import java.util.List;

final class StackFrameHandler {
    private StackFrameHandler() {
    }

    /** Frame 0 is the innermost; each variable gets a number by which DebuggerVariable reads its value. */
    static void nGetVariables(int ref, int frameIndex, List<DebuggerVariable> vars) {
        Scripts.Script s = Scripts.script(ref);
        ScriptEngine.Frame f = s.run.frames.get(s.run.frames.size() - 1 - frameIndex);
        for (String name : f.vars.keySet()) {
            s.slots.add(new Object[] {f.vars, name});
            vars.add(new DebuggerVariable(ref, s.slots.size() - 1, name, false));
        }
    }
}
