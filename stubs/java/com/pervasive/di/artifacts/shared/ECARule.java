// Stand-in for the engine's artifact model class ECARule (event, condition, actions): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

import java.util.ArrayList;
import java.util.List;

public class ECARule {
    private Event event;
    private Script condition;
    private List<RuleAction> ifActions = new ArrayList<>();
    private List<RuleAction> elseActions = new ArrayList<>();

    public ECARule() {
    }

    public ECARule(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Script getCondition() {
        return condition;
    }

    public void setCondition(Script condition) {
        this.condition = condition;
    }

    public List<RuleAction> getIfActions() {
        return ifActions;
    }

    public void setIfActions(List<RuleAction> ifActions) {
        this.ifActions = ifActions;
    }

    public void addIfAction(RuleAction action) {
        ifActions.add(action);
    }

    public List<RuleAction> getElseActions() {
        return elseActions;
    }

    public void setElseActions(List<RuleAction> elseActions) {
        this.elseActions = elseActions;
    }

    public void addElseAction(RuleAction action) {
        elseActions.add(action);
    }
}
