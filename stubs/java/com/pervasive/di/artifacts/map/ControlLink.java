// Stand-in for the engine's map artifact model: the rules fired from one source path into targets.
package com.pervasive.di.artifacts.map;

import java.util.ArrayList;
import java.util.List;

public class ControlLink {
    private String sourcePath;
    private List<RuleList> targetRules = new ArrayList<>();

    public ControlLink() {
    }

    public ControlLink(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() { return sourcePath; }
    public void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }
    public List<RuleList> getTargetRules() { return targetRules; }
    public void setTargetRules(List<RuleList> targetRules) { this.targetRules = targetRules; }

    public void addTargetRules(RuleList rules) {
        targetRules.add(rules);
    }
}
