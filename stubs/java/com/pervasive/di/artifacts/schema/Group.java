// Stand-in for the engine's artifact model class Group (a named group of fields): a plain Jackson bean.
package com.pervasive.di.artifacts.schema;

import java.util.ArrayList;
import java.util.List;

public class Group {
    private String name;
    private List<Field> fields = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }
}
