// Stand-in for the engine's artifact model class MacroSets (a macro definitions file): a plain Jackson bean.
package com.pervasive.di.artifacts.macro;

import java.util.ArrayList;
import java.util.List;

public class MacroSets {
    private List<MacroSet> macroSet = new ArrayList<>();

    public List<MacroSet> getMacroSet() {
        return macroSet;
    }

    public void setMacroSet(List<MacroSet> macroSet) {
        this.macroSet = macroSet;
    }
}
