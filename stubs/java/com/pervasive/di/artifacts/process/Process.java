// Stand-in for the engine's process artifact model: a plain Jackson bean, the top level of a process file.
package com.pervasive.di.artifacts.process;

import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.ScriptLibrary;
import com.pervasive.di.artifacts.shared.Variable;
import java.util.ArrayList;
import java.util.List;

public class Process {
    private ArtifactMetadata artifactMetadata;
    private PaletteData paletteData;
    private Integer logMask;
    private Boolean breakOnFirstError;
    private Integer maxThreads;
    private List<Session> sessions = new ArrayList<>();
    private List<Component> components = new ArrayList<>();
    private List<Step> steps = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
    private List<Annotation> annotations = new ArrayList<>();
    private List<ScriptLibrary> scriptLibraries = new ArrayList<>();
    private List<Variable> variables;

    public ArtifactMetadata getArtifactMetadata() { return artifactMetadata; }
    public void setArtifactMetadata(ArtifactMetadata artifactMetadata) { this.artifactMetadata = artifactMetadata; }
    public PaletteData getPaletteData() { return paletteData; }
    public void setPaletteData(PaletteData paletteData) { this.paletteData = paletteData; }
    public Integer getLogMask() { return logMask; }
    public void setLogMask(Integer logMask) { this.logMask = logMask; }
    public Boolean getBreakOnFirstError() { return breakOnFirstError; }
    public void setBreakOnFirstError(Boolean breakOnFirstError) { this.breakOnFirstError = breakOnFirstError; }
    public Integer getMaxThreads() { return maxThreads; }
    public void setMaxThreads(Integer maxThreads) { this.maxThreads = maxThreads; }
    public List<Session> getSessions() { return sessions; }
    public void setSessions(List<Session> sessions) { this.sessions = sessions; }
    public List<Component> getComponents() { return components; }
    public void setComponents(List<Component> components) { this.components = components; }
    public List<Step> getSteps() { return steps; }
    public void setSteps(List<Step> steps) { this.steps = steps; }
    public List<Link> getLinks() { return links; }
    public void setLinks(List<Link> links) { this.links = links; }
    public List<Annotation> getAnnotations() { return annotations; }
    public void setAnnotations(List<Annotation> annotations) { this.annotations = annotations; }
    public List<ScriptLibrary> getScriptLibraries() { return scriptLibraries; }
    public void setScriptLibraries(List<ScriptLibrary> scriptLibraries) { this.scriptLibraries = scriptLibraries; }
    public List<Variable> getVariables() { return variables; }
    public void setVariables(List<Variable> variables) { this.variables = variables; }

    public void addSession(Session session) {
        sessions.add(session);
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    public void addStep(Step step) {
        steps.add(step);
    }

    public void addLink(Link link) {
        links.add(link);
    }

    public void addAnnotation(Annotation annotation) {
        annotations.add(annotation);
    }

    public void addScriptLibrary(ScriptLibrary library) {
        scriptLibraries.add(library);
    }

    // The step with the given name, or null.
    public Step findStep(String name) {
        for (Step step : steps) {
            if (step.getName() != null && step.getName().equals(name)) {
                return step;
            }
        }
        return null;
    }
}
