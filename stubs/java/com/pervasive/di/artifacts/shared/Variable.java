// Stand-in for the engine's artifact model class Variable (a global variable, with array dimensions): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

import java.util.ArrayList;
import java.util.List;

public class Variable {
    private String name;
    private String description;
    private String type;
    private boolean isPublic;
    private boolean array;
    private String initialValue;
    private List<Dimension> dims = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    public List<Dimension> getDims() {
        return dims;
    }

    public void setDims(List<Dimension> dims) {
        this.dims = dims;
    }

    public void addDim(Dimension dim) {
        dims.add(dim);
    }

    /** One array dimension: its index and its lower and upper bound. */
    public static class Dimension {
        private int dim;
        private int lb;
        private int ub;

        public Dimension() {
        }

        public Dimension(int lb, int ub, int dim) {
            this.lb = lb;
            this.ub = ub;
            this.dim = dim;
        }

        public int getDim() {
            return dim;
        }

        public void setDim(int dim) {
            this.dim = dim;
        }

        public int getLb() {
            return lb;
        }

        public void setLb(int lb) {
            this.lb = lb;
        }

        public int getUb() {
            return ub;
        }

        public void setUb(int ub) {
            this.ub = ub;
        }
    }
}
