/*
 * Holds a named, ordered list of macros and creates new ones through addMacro, which rejects
 * duplicate names by scanning the list with findMacro. getMacros hands out the live list field, so
 * loaders can install a list with setMacros and fill it afterwards. Once the set is named GLOBAL,
 * setName refuses any further rename.
 */
package com.dornenor.di.designsdk.macros.impl;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.macros.Macro;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.pervasive.cosmos.util.V10Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of MacroSet.
 *
 */
public class MacroSetImpl implements MacroSet {

    private String name;
    private List<Macro> macros = new ArrayList<>();
    private V10Encoder encoder;

    public MacroSetImpl(V10Encoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws DesignSdkException {
        // The check reads the current name, not the new one, so naming a fresh set GLOBAL works
        // but renaming it afterwards throws.
        if ("GLOBAL".equals(this.name)) {
            throw new DesignSdkException("Renaming the 'GLOBAL' macroset is not allowed");
        }
        this.name = name;
    }

    @Override
    public List<Macro> getMacros() {
        return macros;
    }

    @Override
    public Macro findMacro(String name) {
        for (Macro m : macros) {
            // The argument must not be null because equals is called on it; the first match in
            // list order wins, and null means no macro has that name.
            if (name.equals(m.getName())) {
                return m;
            }
        }
        return null;
    }
    
    /**
     * Set macros.
     * @param macros the macros to set.
     */
    public void setMacros(List<Macro> macros) {
        this.macros = macros;
    }

    @Override
    public Macro addMacro(String name) throws DesignSdkException {
        // unicity of macro names within the same scope
        if (findMacro(name) != null) {
            throw new DesignSdkException("A macro with the name '" + name + "' already exists in this MacroSet");
        }
        // add the macro
        Macro macro = new MacroImpl(this, encoder);
        macro.setName(name);
        macros.add(macro);
        return macro;
    }

    @Override
    public void removeMacro(Macro macro) {
        macros.remove(macro);
    }

}
