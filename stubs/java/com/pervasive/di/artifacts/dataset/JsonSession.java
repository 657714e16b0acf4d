// Stand-in for the engine's session file reader: {"sessionInfo": SessionInfo}.
package com.pervasive.di.artifacts.dataset;

import com.pervasive.di.artifacts.shared.ArtifactJson;

import java.io.IOException;
import java.io.Reader;

public class JsonSession {
    private SessionInfo sessionInfo;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public static JsonSession unmarshallJson(Reader reader) throws IOException {
        return ArtifactJson.MAPPER.readValue(reader, JsonSession.class);
    }
}
