// Stand-in for the engine's artifact model class SortKey (one sort key): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

import com.pervasive.di.artifacts.schema.SimpleType;
import com.pervasive.di.artifacts.shared.Script;

public class SortKey {
    private SimpleType datatype;
    private Script script;
    private boolean ascending;
    private long length;

    public SimpleType getDatatype() {
        return datatype;
    }

    public void setDatatype(SimpleType datatype) {
        this.datatype = datatype;
    }

    public Script getScript() {
        return script;
    }

    public void setScript(Script script) {
        this.script = script;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
