// Stand-in for the engine's artifact model class SessionInfo (the session part of a connection: connector and direction): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

public class SessionInfo extends ConnectionInfo {
    private String connector;
    private SessionType type;

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public SessionType getType() {
        return type;
    }

    public void setType(SessionType type) {
        this.type = type;
    }

    public enum SessionType {
        source, target
    }
}
