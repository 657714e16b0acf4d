/*
 * Adapts one parsed JSON macro to the SDK macro API by overriding MacroImpl's accessors to read
 * and write the wrapped object directly. Name, description, encryption flag and value therefore
 * live in the parsed object rather than in MacroImpl's own state.
 */
package com.dornenor.di.designsdk.macros.json;

import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.impl.MacroImpl;
import com.pervasive.cosmos.util.V10Encoder;
import com.pervasive.di.artifacts.macro.Macro;

public class V10Macro extends MacroImpl {

    private Macro jmacro;

    public V10Macro(MacroSet macroSet, V10Encoder encoder, Macro jmacro) {
        super(macroSet, encoder);
        this.jmacro = jmacro;
    }

    @Override
    public String getName() {
        return jmacro.getName();
    }

    @Override
    public void setName(String name) {
        jmacro.setName(name);
    }

    @Override
    public String getDescription() {
        return jmacro.getDescription();
    }

    @Override
    public void setDescription(String description) {
        jmacro.setDescription(description);
    }
    
    @Override
    public boolean isEncrypted() {
        return jmacro.isEncryptValue();
    }
    
    @Override
    public void setEncrypted(boolean encrypted) {
        jmacro.setEncryptValue(encrypted);
    }

    @Override
    public String getValue() {
        return jmacro.getValue();
    }

    /**
     * Overriding this hook sends stored values into the JSON object, and getValue returns exactly
     * what is stored there.
     */
    @Override
    protected void setRawValue(String value) {
        jmacro.setValue(value);
    }

}
