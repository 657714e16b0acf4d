// Stand-in for the engine's map artifact model: a plain Jackson bean.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.Constant;
import com.pervasive.di.artifacts.shared.ECARule;
import com.pervasive.di.artifacts.shared.ScriptLibrary;
import com.pervasive.di.artifacts.shared.TransformOptions;
import com.pervasive.di.artifacts.shared.Variable;
import java.util.ArrayList;
import java.util.List;

public class Map {
    private ArtifactMetadata artifactMetadata;
    private TransformOptions executionOptions;
    private List<ScriptLibrary> scriptLibraries = new ArrayList<>();
    private List<Variable> variables = new ArrayList<>();
    private List<ECARule> transformationRules;
    private ConstantGroup constants;
    private List<SourceNode> sources = new ArrayList<>();
    private List<TempTarget> tempTargets = new ArrayList<>();
    private List<Lookup> lookups = new ArrayList<>();
    private List<String> intermediateTargets;
    private List<TargetNode> targets = new ArrayList<>();

    public ArtifactMetadata getArtifactMetadata() { return artifactMetadata; }
    public void setArtifactMetadata(ArtifactMetadata artifactMetadata) { this.artifactMetadata = artifactMetadata; }
    public TransformOptions getExecutionOptions() { return executionOptions; }
    public void setExecutionOptions(TransformOptions executionOptions) { this.executionOptions = executionOptions; }
    public List<ScriptLibrary> getScriptLibraries() { return scriptLibraries; }
    public void setScriptLibraries(List<ScriptLibrary> scriptLibraries) { this.scriptLibraries = scriptLibraries; }
    public List<Variable> getVariables() { return variables; }
    public void setVariables(List<Variable> variables) { this.variables = variables; }
    public List<ECARule> getTransformationRules() { return transformationRules; }
    public void setTransformationRules(List<ECARule> transformationRules) { this.transformationRules = transformationRules; }
    public ConstantGroup getConstants() { return constants; }
    public void setConstants(ConstantGroup constants) { this.constants = constants; }
    public List<SourceNode> getSources() { return sources; }
    public void setSources(List<SourceNode> sources) { this.sources = sources; }
    public List<TempTarget> getTempTargets() { return tempTargets; }
    public void setTempTargets(List<TempTarget> tempTargets) { this.tempTargets = tempTargets; }
    public List<Lookup> getLookups() { return lookups; }
    public void setLookups(List<Lookup> lookups) { this.lookups = lookups; }
    public List<String> getIntermediateTargets() { return intermediateTargets; }
    public void setIntermediateTargets(List<String> intermediateTargets) { this.intermediateTargets = intermediateTargets; }
    public List<TargetNode> getTargets() { return targets; }
    public void setTargets(List<TargetNode> targets) { this.targets = targets; }

    public void addScriptLibrary(ScriptLibrary library) {
        scriptLibraries.add(library);
    }

    public void addVariable(Variable variable) {
        variables.add(variable);
    }

    // The constant group exists once the first constant is added.
    public void addConstant(Constant constant) {
        if (constants == null) {
            constants = new ConstantGroup();
        }
        constants.getConstants().add(constant);
    }

    public void addSource(SourceNode source) {
        sources.add(source);
    }

    public void addTempTarget(TempTarget tempTarget) {
        tempTargets.add(tempTarget);
    }

    public void addLookup(Lookup lookup) {
        lookups.add(lookup);
    }

    public void addTarget(TargetNode target) {
        targets.add(target);
    }
}
