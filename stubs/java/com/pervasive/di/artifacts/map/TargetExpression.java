// Stand-in for the engine's map artifact model: the expression (or aggregate) of one target field.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.AggregateFunction;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.Script;
import java.util.List;

public class TargetExpression {
    private String targetPath;
    private Script expression;
    private boolean aggregating;
    private boolean distinct;
    private AggregateFunction function;
    private List<NameValuePair> parameters;

    public TargetExpression() {
    }

    public TargetExpression(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetPath() { return targetPath; }
    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
    public Script getExpression() { return expression; }
    public void setExpression(Script expression) { this.expression = expression; }
    public boolean isAggregating() { return aggregating; }
    public void setAggregating(boolean aggregating) { this.aggregating = aggregating; }
    public boolean isDistinct() { return distinct; }
    public void setDistinct(boolean distinct) { this.distinct = distinct; }
    public AggregateFunction getFunction() { return function; }
    public void setFunction(AggregateFunction function) { this.function = function; }
    public List<NameValuePair> getParameters() { return parameters; }
    public void setParameters(List<NameValuePair> parameters) { this.parameters = parameters; }
}
