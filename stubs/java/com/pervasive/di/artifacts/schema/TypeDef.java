// Stand-in for the engine's artifact model class TypeDef (a named record type of groups): a plain Jackson bean.
package com.pervasive.di.artifacts.schema;

import java.util.ArrayList;
import java.util.List;

public class TypeDef {
    private String name;
    private List<Group> groups = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
