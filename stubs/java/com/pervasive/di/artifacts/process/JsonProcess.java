// Stand-in for the engine's process file reader and writer: Jackson JSON with the Process as the top level.
package com.pervasive.di.artifacts.process;

import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.shared.ArtifactJson;
import java.io.File;
import java.io.IOException;
import java.io.Reader;

public class JsonProcess {
    private final Process process;
    private boolean formattedOutput;

    public JsonProcess(Process process) {
        this.process = process;
    }

    public Process getProcess() {
        return process;
    }

    public void setFormattedOutput(boolean formattedOutput) {
        this.formattedOutput = formattedOutput;
    }

    public void marshallJson(File file) throws IOException {
        ArtifactJson.writer(formattedOutput).writeValue(file, process);
    }

    public static JsonProcess unmarshallJson(File file) throws IOException, ResolutionException {
        return new JsonProcess(ArtifactJson.MAPPER.readValue(file, Process.class));
    }

    public static JsonProcess unmarshallJson(Reader reader) throws IOException, ResolutionException {
        return new JsonProcess(ArtifactJson.MAPPER.readValue(reader, Process.class));
    }
}
