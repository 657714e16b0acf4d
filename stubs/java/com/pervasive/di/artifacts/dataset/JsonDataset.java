// Stand-in for the engine's dataset file reader. It reads {"dataset": Dataset} and also the
// {"named_dataset": NamedDataset} form that the project's stored connections write.
package com.pervasive.di.artifacts.dataset;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.shared.ArtifactJson;

import java.io.File;
import java.io.IOException;

public class JsonDataset {
    private Dataset dataset;
    @JsonProperty("named_dataset")
    private NamedDataset namedDataset;

    public Dataset getDataset() {
        return dataset == null && namedDataset != null ? namedDataset.getDataset() : dataset;
    }

    public static JsonDataset unmarshallJson(File file) throws IOException, ResolutionException {
        return ArtifactJson.MAPPER.readValue(file, JsonDataset.class);
    }
}
