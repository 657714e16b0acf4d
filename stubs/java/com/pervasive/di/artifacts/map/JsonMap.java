// Stand-in for the engine's map file reader and writer: Jackson JSON with the Map as the top level.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.shared.ArtifactJson;
import java.io.File;
import java.io.IOException;
import java.io.Reader;

public class JsonMap {
    private final Map map;
    private boolean formattedOutput;

    public JsonMap(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

    public void setFormattedOutput(boolean formattedOutput) {
        this.formattedOutput = formattedOutput;
    }

    public void marshallJson(File file) throws IOException {
        ArtifactJson.writer(formattedOutput).writeValue(file, map);
    }

    public static JsonMap unmarshallJson(File file) throws IOException, ResolutionException {
        return new JsonMap(ArtifactJson.MAPPER.readValue(file, Map.class));
    }

    public static JsonMap unmarshallJson(Reader reader) throws IOException, ResolutionException {
        return new JsonMap(ArtifactJson.MAPPER.readValue(reader, Map.class));
    }
}
