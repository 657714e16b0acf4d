// Stand-in helper of the artifact Json* wrappers: the one Jackson mapper they all read and write with.
package com.pervasive.di.artifacts.shared;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

public final class ArtifactJson {
    /** Indented, null properties left out; an unknown property fails the read. */
    public static final ObjectMapper MAPPER = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private ArtifactJson() {
    }

    public static ObjectWriter writer(boolean formatted) {
        return formatted ? MAPPER.writer() : MAPPER.writer().without(SerializationFeature.INDENT_OUTPUT);
    }
}
