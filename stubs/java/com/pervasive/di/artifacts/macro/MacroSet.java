// Stand-in for the engine's artifact model class MacroSet: a plain Jackson bean.
package com.pervasive.di.artifacts.macro;

public class MacroSet {
    private String name;
    private int id;
    private Macros macros;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Macros getMacros() {
        return macros;
    }

    public void setMacros(Macros macros) {
        this.macros = macros;
    }
}
