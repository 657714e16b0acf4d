// Stand-in for the engine's artifact model class Script (an expression's text): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

public class Script {
    private String script;

    public Script() {
    }

    public Script(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
