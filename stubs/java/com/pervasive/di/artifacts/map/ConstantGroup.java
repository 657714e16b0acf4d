// Stand-in for the engine's map artifact model: the named group of a map's constants.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.Constant;
import java.util.ArrayList;
import java.util.List;

public class ConstantGroup {
    private String name;
    private List<Constant> constants = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Constant> getConstants() { return constants; }
    public void setConstants(List<Constant> constants) { this.constants = constants; }
}
