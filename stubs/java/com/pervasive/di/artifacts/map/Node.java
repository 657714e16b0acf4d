// Stand-in for the engine's map artifact model: the base of the source, target, temp target and lookup nodes.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.schema.Schema;
import com.pervasive.di.artifacts.shared.ECARule;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import java.util.List;

// Holds the members of every node kind; each kind uses the ones it needs.
public abstract class Node {
    private String name;
    private String description;
    private Schema schema;
    private String schemaRef;
    private String datasetRef;
    private SchemaMismatchOption schemaMismatch;
    private TargetMapRules mapRules;
    private List<ECARule> targetRules;
    private List<ControlLink> controlLinks;

    protected Node() {
    }

    protected Node(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Schema getSchema() { return schema; }
    public void setSchema(Schema schema) { this.schema = schema; }
    public String getSchemaRef() { return schemaRef; }
    public void setSchemaRef(String schemaRef) { this.schemaRef = schemaRef; }
    public String getDatasetRef() { return datasetRef; }
    public void setDatasetRef(String datasetRef) { this.datasetRef = datasetRef; }
    public SchemaMismatchOption getSchemaMismatch() { return schemaMismatch; }
    public void setSchemaMismatch(SchemaMismatchOption schemaMismatch) { this.schemaMismatch = schemaMismatch; }
    public TargetMapRules getMapRules() { return mapRules; }
    public void setMapRules(TargetMapRules mapRules) { this.mapRules = mapRules; }
    public List<ECARule> getTargetRules() { return targetRules; }
    public void setTargetRules(List<ECARule> targetRules) { this.targetRules = targetRules; }
    public List<ControlLink> getControlLinks() { return controlLinks; }
    public void setControlLinks(List<ControlLink> controlLinks) { this.controlLinks = controlLinks; }
}
