// Engine stand-in: Debugger's natives (breakpoints, the debug loop with its status callbacks, call stack, source lines).
//
// nDebug runs on the caller's "Debug" thread: it posts STATUS_INIT, then runs the compiled code line by
// line, posting STATUS_STOPPED at a breakpoint or after a step and taking the command each post returns,
// and ends with STATUS_DONE, or throws a RunTimeError without a status. Lines are 0-based, as in StackFrame.
package didesignshim;

import com.dornenor.di.designsdk.ezscript.BreakPoint;
import com.dornenor.di.designsdk.ezscript.Debugger;
import com.dornenor.di.designsdk.ezscript.RunTimeError;
import com.dornenor.di.designsdk.ezscript.StackFrame;

import java.util.Arrays;
import java.util.List;

final class DebuggerHandler {
    private DebuggerHandler() {
    }

    /** Ends a run at an abort or restart command. */
    private static final class Halt extends RuntimeException {
    }

    /** Decides before each statement whether to stop, and follows the command given there. */
    private static final class Stepper implements ScriptEngine.Hook {
        final Debugger d;
        final Scripts.Script s;
        int cmd;
        int depth = 1;

        Stepper(Debugger d, Scripts.Script s) {
            this.d = d;
            this.s = s;
        }

        @Override
        public void before(ScriptEngine.Run r) {
            ScriptEngine.Frame f = r.top();
            boolean stop = cmd == Debugger.CMD_STEP || cmd == Debugger.CMD_NEXT && r.frames.size() <= depth
                    || s.breakpoints.stream().anyMatch(b -> b.getLineNumber() == f.line && b.getModule().equals(f.module));
            if (stop) {
                cmd = d.debugStatus(Debugger.STATUS_STOPPED);
                depth = r.frames.size();
                if (cmd == Debugger.CMD_ABORT || cmd == Debugger.CMD_RESTART) {
                    throw new Halt();
                }
            }
        }
    }

    static void nDebugSetup(Debugger d, int ref) {
        Scripts.Script s = Scripts.script(ref);
        s.breakpoints.clear();
        s.slots.clear();
        s.run = null;
    }

    static void nDebug(Debugger d, int ref) throws RunTimeError {
        Scripts.Script s = Scripts.script(ref);
        Stepper st = new Stepper(d, s);
        st.cmd = d.debugStatus(Debugger.STATUS_INIT);
        try {
            while (st.cmd != Debugger.CMD_ABORT) {
                if (st.cmd == Debugger.CMD_RESTART) {
                    Scripts.initVars(s);
                    st.cmd = Debugger.CMD_RUN;
                }
                try {
                    s.result = Scripts.run(s, st);
                    break;
                } catch (Halt h) {
                    // an abort ends the loop, a restart runs the code again
                }
            }
        } catch (ScriptEngine.Fail f) {
            throw Scripts.error(f);
        }
        d.debugStatus(Debugger.STATUS_DONE);
    }

    static void nGetCallStack(int ref, List<StackFrame> frames) {
        Scripts.Script s = Scripts.script(ref);
        if (s.run != null) {
            frames.addAll(s.run.stackFrames(ref));
        }
    }

    static void nGetSourceLines(int ref, String module, List<String> lines) {
        ScriptEngine.Module m = Scripts.script(ref).parsed.get(module);
        if (m != null) {
            lines.addAll(Arrays.asList(m.lines));
        }
    }

    static void nGetBreakpoints(int ref, List<BreakPoint> breakPoints) {
        breakPoints.addAll(Scripts.script(ref).breakpoints);
    }

    static void nAddBreakpoint(int ref, int lineNumber, String module) {
        nRemoveBreakpoint(ref, lineNumber, module);
        Scripts.script(ref).breakpoints.add(new BreakPoint(lineNumber, module));
    }

    static void nRemoveBreakpoint(int ref, int lineNumber, String module) {
        Scripts.script(ref).breakpoints.removeIf(b -> b.getLineNumber() == lineNumber && b.getModule().equals(module));
    }

    static void nClearBreakpoints(int ref) {
        Scripts.script(ref).breakpoints.clear();
    }
}
