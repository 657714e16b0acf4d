// Stand-in for the engine's process artifact model: a link between two steps.
package com.pervasive.di.artifacts.process;

public class Link {
    private String source;
    private String target;
    private String data;
    private String decision;

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getDecision() { return decision; }
    public void setDecision(String decision) { this.decision = decision; }
}
