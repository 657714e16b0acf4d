// Stand-in for the engine's macro definitions (de)serializer: MacroSets to and from JSON with Jackson.
package com.pervasive.di.artifacts.macro;

import com.pervasive.di.artifacts.shared.ArtifactJson;

import java.io.IOException;
import java.io.InputStream;

public final class MacroSetsTransformer {
    private MacroSetsTransformer() {
    }

    public static String marshalJson(MacroSets sets) throws IOException {
        return ArtifactJson.MAPPER.writeValueAsString(sets);
    }

    /** Reads the JSON and closes the stream. */
    public static MacroSets unMarshalJson(InputStream in) throws IOException {
        return ArtifactJson.MAPPER.readValue(in, MacroSets.class);
    }
}
