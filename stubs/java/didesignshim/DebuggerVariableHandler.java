// Engine stand-in: DebuggerVariable's native (the current value of a variable of a debugged script).
package didesignshim;

import com.dornenor.di.designsdk.ezscript.Value;

import java.util.Map;

final class DebuggerVariableHandler {
    private DebuggerVariableHandler() {
    }

    static Value nGetValue(int ref, int vnum) {
        Object[] slot = Scripts.script(ref).slots.get(vnum);
        return Scripts.value(((Map<?, ?>) slot[0]).get(slot[1]));
    }
}
