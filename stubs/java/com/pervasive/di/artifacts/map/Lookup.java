// Stand-in for the engine's map artifact model: a lookup or join node.
package com.pervasive.di.artifacts.map;

public class Lookup extends Node {
    private LookupType lookupType;
    private Boolean distinct;
    private String leftSide;
    private String joinType;

    public Lookup() {
    }

    public Lookup(String name) {
        super(name);
    }

    public LookupType getLookupType() { return lookupType; }
    public void setLookupType(LookupType lookupType) { this.lookupType = lookupType; }
    public Boolean getDistinct() { return distinct; }
    public void setDistinct(Boolean distinct) { this.distinct = distinct; }
    public String getLeftSide() { return leftSide; }
    public void setLeftSide(String leftSide) { this.leftSide = leftSide; }
    public String getJoinType() { return joinType; }
    public void setJoinType(String joinType) { this.joinType = joinType; }
}
