// Stand-in for the engine's map artifact model: a source node.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.ECARule;
import java.util.List;

public class SourceNode extends Node {
    private List<ECARule> sourceRules;

    public SourceNode() {
    }

    public SourceNode(String name) {
        super(name);
    }

    public List<ECARule> getSourceRules() { return sourceRules; }
    public void setSourceRules(List<ECARule> sourceRules) { this.sourceRules = sourceRules; }
}
