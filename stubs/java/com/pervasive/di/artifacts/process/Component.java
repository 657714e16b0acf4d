// Stand-in for the engine's process artifact model: a component used by component steps.
package com.pervasive.di.artifacts.process;

import java.util.ArrayList;
import java.util.List;

public class Component {
    private String name;
    private String type;
    private ComponentType componentType;
    private Boolean globalTransaction;
    private List<ComponentOption> options = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public ComponentType getComponentType() { return componentType; }
    public void setComponentType(ComponentType componentType) { this.componentType = componentType; }
    public Boolean getGlobalTransaction() { return globalTransaction; }
    public void setGlobalTransaction(Boolean globalTransaction) { this.globalTransaction = globalTransaction; }
    public List<ComponentOption> getOptions() { return options; }
    public void setOptions(List<ComponentOption> options) { this.options = options; }

    public void addOption(ComponentOption option) {
        options.add(option);
    }
}
