package com.dornenor.di.designsdk;

import java.util.List;

/**
 * An Engine is low level access to an instance of the execution engine.
 */
public interface Engine {
    void setArtifactPath(List<String> paths);
    void setAllowAllExecutables(boolean allow);
    void setAllowedExecutables(String exepath);
    int getRef();
}
