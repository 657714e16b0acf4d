// Stand-in for the engine's artifact model class Schema (root definitions and type definitions): a plain Jackson bean.
package com.pervasive.di.artifacts.schema;

import java.util.ArrayList;
import java.util.List;

public class Schema {
    private String designedFor;
    private String connector;
    private UISchemaInfo ui;
    private List<Group> rootDefs = new ArrayList<>();
    private List<TypeDef> typeDefs = new ArrayList<>();

    public String getDesignedFor() {
        return designedFor;
    }

    public void setDesignedFor(String designedFor) {
        this.designedFor = designedFor;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public UISchemaInfo getUI() {
        return ui;
    }

    public void setUI(UISchemaInfo ui) {
        this.ui = ui;
    }

    public List<Group> getRootDefs() {
        return rootDefs;
    }

    public void setRootDefs(List<Group> rootDefs) {
        this.rootDefs = rootDefs;
    }

    public List<TypeDef> getTypeDefs() {
        return typeDefs;
    }

    public void setTypeDefs(List<TypeDef> typeDefs) {
        this.typeDefs = typeDefs;
    }
}
