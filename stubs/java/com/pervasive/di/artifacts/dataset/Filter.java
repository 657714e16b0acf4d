// Stand-in for the engine's artifact model class Filter (one filter expression): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

import com.pervasive.di.artifacts.shared.Script;

public class Filter {
    private Script script;

    public Filter() {
    }

    public Filter(Script script) {
        this.script = script;
    }

    public Script getScript() {
        return script;
    }

    public void setScript(Script script) {
        this.script = script;
    }
}
