// Stand-in for the engine's map artifact model: a temporary (rowset) target node.
package com.pervasive.di.artifacts.map;

public class TempTarget extends Node {
    public TempTarget() {
    }

    public TempTarget(String name) {
        super(name);
    }
}
