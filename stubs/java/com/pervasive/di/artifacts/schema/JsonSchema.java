// Stand-in for the engine's Schema JSON wrapper: the Schema object itself, read and written with Jackson.
package com.pervasive.di.artifacts.schema;

import com.pervasive.di.artifacts.shared.ArtifactJson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

public class JsonSchema {
    private final Schema schema;

    public JsonSchema(Schema schema) {
        this.schema = schema;
    }

    public Schema getSchema() {
        return schema;
    }

    public String marshallJson() throws IOException {
        return ArtifactJson.MAPPER.writeValueAsString(schema);
    }

    public static JsonSchema unmarshallJson(File file) throws IOException, ResolutionException {
        return new JsonSchema(ArtifactJson.MAPPER.readValue(file, Schema.class));
    }

    public static JsonSchema unmarshallJson(Reader reader) throws IOException, ResolutionException {
        return new JsonSchema(ArtifactJson.MAPPER.readValue(reader, Schema.class));
    }
}
