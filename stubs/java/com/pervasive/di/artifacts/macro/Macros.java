// Stand-in for the engine's artifact model class Macros (the macros of a set): a plain Jackson bean.
package com.pervasive.di.artifacts.macro;

import java.util.ArrayList;
import java.util.List;

public class Macros {
    private List<Macro> macro = new ArrayList<>();

    public List<Macro> getMacro() {
        return macro;
    }

    public void setMacro(List<Macro> macro) {
        this.macro = macro;
    }
}
