// Stand-in for the engine's artifact model class RuleAction (an action of a rule, with its parameters): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

public class RuleAction extends WithParameters {
    private ActionName name;

    public RuleAction() {
    }

    public RuleAction(ActionName name) {
        this.name = name;
    }

    public ActionName getName() {
        return name;
    }

    public void setName(ActionName name) {
        this.name = name;
    }
}
