// Stand-in for the engine's artifact model class DataLink (a source field linked to a target field): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

public class DataLink {
    private String sourcePath;
    private String targetPath;
    private boolean uiGenerated;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public boolean isUiGenerated() {
        return uiGenerated;
    }

    public void setUiGenerated(boolean uiGenerated) {
        this.uiGenerated = uiGenerated;
    }
}
