/*
 * Adapts one unmarshalled XmlMacro to the SDK macro API, reading and writing name, description and
 * value straight on the wrapped object. Encryption is not overridden, so MacroImpl's own handling
 * of it applies.
 */
package com.dornenor.di.designsdk.macros.xml;

import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.impl.MacroImpl;
import com.pervasive.cosmos.util.V10Encoder;

public class V9Macro extends MacroImpl {

    private XmlMacro pmacro;

    public V9Macro(MacroSet macroSet, V10Encoder encoder, XmlMacro pmacro) {
        super(macroSet, encoder);
        this.pmacro = pmacro;
    }

    @Override
    public String getName() {
        return pmacro.getName();
    }

    @Override
    public void setName(String name) {
        pmacro.setName(name);
    }

    @Override
    public String getDescription() {
        return pmacro.getDescription();
    }

    @Override
    public void setDescription(String description) {
        pmacro.setDescription(description);
    }

    @Override
    public String getValue() {
        return pmacro.getValue();
    }

    /**
     * Stored values go to the wrapped XmlMacro, which getValue reads back.
     */
    @Override
    protected void setRawValue(String value) {
        pmacro.setValue(value);
    }

}
