// Stand-in helper: the named parameter list that the artifact beans Event and RuleAction share.
package com.pervasive.di.artifacts.shared;

import java.util.ArrayList;
import java.util.List;

public abstract class WithParameters {
    private List<NameValuePair> parameters = new ArrayList<>();

    public List<NameValuePair> getParameters() {
        return parameters;
    }

    public void setParameters(List<NameValuePair> parameters) {
        this.parameters = parameters;
    }

    public void addParameter(String name, String value) {
        parameters.add(new NameValuePair(name, value));
    }
}
