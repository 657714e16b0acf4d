// Stand-in for the engine's artifact model class Constant (a map constant): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

import com.pervasive.di.artifacts.schema.SimpleType;

public class Constant {
    private String name;
    private SimpleType type;
    private Script value;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SimpleType getType() {
        return type;
    }

    public void setType(SimpleType type) {
        this.type = type;
    }

    public Script getValue() {
        return value;
    }

    public void setValue(Script value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
