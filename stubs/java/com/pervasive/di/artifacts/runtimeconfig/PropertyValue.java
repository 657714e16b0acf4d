// Stand-in for the engine's artifact model class PropertyValue (a typed message property): a plain Jackson bean
// that keeps the value as text plus its type name, so the value's class survives JSON.
package com.pervasive.di.artifacts.runtimeconfig;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

public class PropertyValue {
    private String type;
    private String text;

    @JsonIgnore
    public Object getValue() {
        if (text == null || type == null) {
            return null;
        }
        switch (type) {
        case "Boolean":
            return Boolean.valueOf(text);
        case "Byte":
            return Byte.valueOf(text);
        case "Integer":
            return Integer.valueOf(text);
        case "Long":
            return Long.valueOf(text);
        case "Double":
            return Double.valueOf(text);
        case "BigDecimal":
            return new BigDecimal(text);
        default:
            return text;
        }
    }

    @JsonIgnore
    public void setValue(Object value) {
        type = value == null ? null : value.getClass().getSimpleName();
        text = value == null ? null : value.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
