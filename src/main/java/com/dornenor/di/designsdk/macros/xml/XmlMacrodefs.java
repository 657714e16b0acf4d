/*
 * JAXB root for the XML macrodefs file: a djmacros element whose macro list is reached through the
 * getMacro and setMacro property pair.
 */
package com.dornenor.di.designsdk.macros.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="djmacros")
public class XmlMacrodefs {

    private List<XmlMacro> macro = new ArrayList<>();

    public List<XmlMacro> getMacro() {
        return macro;
    }

    public void setMacro(List<XmlMacro> macro) {
        this.macro = macro;
    }
}
