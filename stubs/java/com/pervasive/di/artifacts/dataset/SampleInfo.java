// Stand-in for the engine's artifact model class SampleInfo (which records a source samples): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

public class SampleInfo {
    private SampleType type;
    private long start;
    private long end;

    public SampleType getType() {
        return type;
    }

    public void setType(SampleType type) {
        this.type = type;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public enum SampleType {
        Range, EveryNth, All
    }
}
