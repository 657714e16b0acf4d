// Stand-in for the engine's artifact model class SortInfo (sort keys of a source): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

import java.util.ArrayList;
import java.util.List;

public class SortInfo {
    private boolean allowDuplicates;
    private List<SortKey> keys = new ArrayList<>();

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public List<SortKey> getKeys() {
        return keys;
    }

    public void setKeys(List<SortKey> keys) {
        this.keys = keys;
    }

    public void addKey(SortKey key) {
        keys.add(key);
    }
}
