// Stand-in for the engine's artifact model class Field (a named schema field with its design state): a plain Jackson bean.
package com.pervasive.di.artifacts.schema;

public class Field {
    private String name;
    private String state;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
