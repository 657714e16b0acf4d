// Stand-in for the engine's artifact model class UISchemaInfo (the connection a schema was designed with): a plain Jackson bean.
package com.pervasive.di.artifacts.schema;

import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.dataset.SessionInfo;

public class UISchemaInfo {
    private SessionInfo sessionInfo;
    private ConnectionInfo connectionInfo;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
