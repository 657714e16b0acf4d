// Stand-in for the engine's artifact model class ScriptLibrary (an expression module): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

public class ScriptLibrary {
    private String name;

    public ScriptLibrary() {
    }

    public ScriptLibrary(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
