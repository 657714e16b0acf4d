// Stand-in for the engine's artifact model class TransformOptions (error handling of a map run): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

public class TransformOptions {
    private WarnLevel nullOption;
    private WarnLevel overflowOption;
    private WarnLevel truncationOption;
    private WarnLevel keyMismatchOption;

    public WarnLevel getNullOption() {
        return nullOption;
    }

    public void setNullOption(WarnLevel nullOption) {
        this.nullOption = nullOption;
    }

    public WarnLevel getOverflowOption() {
        return overflowOption;
    }

    public void setOverflowOption(WarnLevel overflowOption) {
        this.overflowOption = overflowOption;
    }

    public WarnLevel getTruncationOption() {
        return truncationOption;
    }

    public void setTruncationOption(WarnLevel truncationOption) {
        this.truncationOption = truncationOption;
    }

    public WarnLevel getKeyMismatchOption() {
        return keyMismatchOption;
    }

    public void setKeyMismatchOption(WarnLevel keyMismatchOption) {
        this.keyMismatchOption = keyMismatchOption;
    }
}
