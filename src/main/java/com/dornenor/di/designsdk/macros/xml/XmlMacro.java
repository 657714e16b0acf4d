package com.dornenor.di.designsdk.macros.xml;

import com.dornenor.di.designsdk.macros.Macro;

import javax.xml.bind.annotation.XmlType;

/**
 * One <macro> entry of <djmacros>. JAXB binds the properties as child elements, in the order
 * <name>, <description>, <value>, both when saving and loading.
 */
@XmlType(propOrder = {"name", "description", "value"})
public class XmlMacro {

    private String name;
    private String description;
    private String value;

    public XmlMacro() {
    }

    /**
     * Copies the macro's name, description and value (in its stored form).
     *
     * @param macro the macro to copy.
     */
    public XmlMacro(Macro macro) {
        this.name = macro.getName();
        this.description = macro.getDescription();
        this.value = macro.getValue();
    }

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
}
