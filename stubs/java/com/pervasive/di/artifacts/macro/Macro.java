// Stand-in for the engine's artifact model class Macro: a plain Jackson bean.
package com.pervasive.di.artifacts.macro;

public class Macro {
    private String name;
    private String description;
    private String value;
    private boolean encryptValue;
    private int id;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEncryptValue() {
        return encryptValue;
    }

    public void setEncryptValue(boolean encryptValue) {
        this.encryptValue = encryptValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
