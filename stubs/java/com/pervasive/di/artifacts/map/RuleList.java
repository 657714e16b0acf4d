// Stand-in for the engine's map artifact model: the rules of one control link target.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.ECARule;
import java.util.List;

public class RuleList {
    private String targetPath;
    private List<ECARule> rules;

    public RuleList() {
    }

    public RuleList(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetPath() { return targetPath; }
    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
    public List<ECARule> getRules() { return rules; }
    public void setRules(List<ECARule> rules) { this.rules = rules; }
}
