// Stand-in for the engine's map artifact model: a target node.
package com.pervasive.di.artifacts.map;

import java.util.ArrayList;
import java.util.List;

public class TargetNode extends Node {
    private Boolean multimodeTarget;
    private List<MultimodeTargetOperation> multimodeTargetOperations = new ArrayList<>();

    public TargetNode() {
    }

    public TargetNode(String name) {
        super(name);
    }

    public Boolean getMultimodeTarget() { return multimodeTarget; }
    public void setMultimodeTarget(Boolean multimodeTarget) { this.multimodeTarget = multimodeTarget; }
    public List<MultimodeTargetOperation> getMultimodeTargetOperations() { return multimodeTargetOperations; }
    public void setMultimodeTargetOperations(List<MultimodeTargetOperation> operations) { this.multimodeTargetOperations = operations; }

    public void addMultimodeTargetOperation(MultimodeTargetOperation operation) {
        multimodeTargetOperations.add(operation);
    }
}
