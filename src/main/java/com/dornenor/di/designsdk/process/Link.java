package com.dornenor.di.designsdk.process;

/**
 * A link from one Step of an Integration Process to another. Both ends are Step names. Links are
 * compared by identity.
 */
public class Link {

    private String source;

    private String target;

    // null means unconditional; TRUE and FALSE are the "True" and "False" conditions.
    private Boolean condition;

    // The route of the link as "x,y" points separated by single spaces, e.g. "341,235 341,369".
    private String data;

    /**
     * Needed to read links back from JSON.
     */
    public Link() {
    }

    public Link(String source, String target, Boolean condition) {
        this.source = source;
        this.target = target;
        this.condition = condition;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Boolean getCondition() {
        return condition;
    }

    public void setCondition(Boolean condition) {
        this.condition = condition;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
