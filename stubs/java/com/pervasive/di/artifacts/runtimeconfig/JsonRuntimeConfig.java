// Stand-in for the engine's RuntimeConfig JSON wrapper. The plain form is the RuntimeConfig object itself; the
// wrapped form puts it under the single key "RuntimeConfig". Each read refuses the other form.
package com.pervasive.di.artifacts.runtimeconfig;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pervasive.di.artifacts.shared.ArtifactJson;

import java.io.File;
import java.io.IOException;

public class JsonRuntimeConfig {
    private RuntimeConfig runtimeConfig;
    private boolean formattedOutput;
    private boolean wrapped;

    public JsonRuntimeConfig() {
    }

    private JsonRuntimeConfig(RuntimeConfig runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }

    public RuntimeConfig getRuntimeConfig() {
        return runtimeConfig;
    }

    public void setRuntimeConfig(RuntimeConfig runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }

    public void setFormattedOutput(boolean formattedOutput) {
        this.formattedOutput = formattedOutput;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public void marshallJson(File file) throws IOException {
        ObjectWriter writer = ArtifactJson.writer(formattedOutput);
        (wrapped ? writer.with(SerializationFeature.WRAP_ROOT_VALUE) : writer).writeValue(file, runtimeConfig);
    }

    public static JsonRuntimeConfig unmarshallJson(File file) throws IOException {
        return new JsonRuntimeConfig(ArtifactJson.MAPPER.readValue(file, RuntimeConfig.class));
    }

    public static JsonRuntimeConfig unmarshallWrappedJson(File file) throws IOException {
        return new JsonRuntimeConfig(ArtifactJson.MAPPER.readerFor(RuntimeConfig.class)
                .with(DeserializationFeature.UNWRAP_ROOT_VALUE).readValue(file));
    }
}
