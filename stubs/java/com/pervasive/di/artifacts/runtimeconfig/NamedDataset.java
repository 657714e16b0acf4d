// Stand-in for the engine's artifact model class NamedDataset: a plain Jackson bean.
package com.pervasive.di.artifacts.runtimeconfig;

import com.pervasive.di.artifacts.dataset.Dataset;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;

public class NamedDataset {
    private String name;
    private Dataset dataset;
    private SchemaMismatchOption schemaMismatchOption = SchemaMismatchOption.error;

    public NamedDataset() {
    }

    public NamedDataset(String name, Dataset dataset) {
        this.name = name;
        this.dataset = dataset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Dataset getDataset() {
        return dataset;
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    public SchemaMismatchOption getSchemaMismatchOption() {
        return schemaMismatchOption;
    }

    public void setSchemaMismatchOption(SchemaMismatchOption schemaMismatchOption) {
        this.schemaMismatchOption = schemaMismatchOption;
    }
}
