// Stand-in for the engine's artifact model class FilterInfo (record filters of a source): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

import java.util.ArrayList;
import java.util.List;

public class FilterInfo {
    private long filterRecordLimit;
    private List<Filter> filters = new ArrayList<>();

    public long getFilterRecordLimit() {
        return filterRecordLimit;
    }

    public void setFilterRecordLimit(long filterRecordLimit) {
        this.filterRecordLimit = filterRecordLimit;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }
}
