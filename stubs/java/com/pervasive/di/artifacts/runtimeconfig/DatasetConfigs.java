// Stand-in for the engine's artifact model class DatasetConfigs (the datasets of a run): a plain Jackson bean.
package com.pervasive.di.artifacts.runtimeconfig;

import java.util.ArrayList;
import java.util.List;

public class DatasetConfigs {
    private List<NamedDataset> namedDatasets = new ArrayList<>();

    public List<NamedDataset> getNamedDatasets() {
        return namedDatasets;
    }

    public void setNamedDatasets(List<NamedDataset> namedDatasets) {
        this.namedDatasets = namedDatasets;
    }

    public void addDataset(NamedDataset dataset) {
        namedDatasets.add(dataset);
    }
}
