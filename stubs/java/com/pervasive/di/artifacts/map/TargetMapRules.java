// Stand-in for the engine's map artifact model: the data links and expressions that fill a target.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.DataLink;
import java.util.ArrayList;
import java.util.List;

public class TargetMapRules {
    private List<DataLink> dataLinks = new ArrayList<>();
    private List<TargetExpression> expressions = new ArrayList<>();

    public List<DataLink> getDataLinks() { return dataLinks; }
    public void setDataLinks(List<DataLink> dataLinks) { this.dataLinks = dataLinks; }
    public List<TargetExpression> getExpressions() { return expressions; }
    public void setExpressions(List<TargetExpression> expressions) { this.expressions = expressions; }

    public void addDataLink(DataLink link) {
        dataLinks.add(link);
    }

    public void addExpression(TargetExpression expression) {
        expressions.add(expression);
    }
}
