/*
 * Converts between the macro sets of the JSON macrodefs format and the SDK's MacroSet objects.
 * load parses the whole file, wraps each parsed set in a MacroSetImpl and each parsed macro in a
 * V10Macro that edits the parsed object in place. save builds fresh format objects, puts GLOBAL
 * first, numbers sets and macros from the setId and macroId counters, and writes the marshalled
 * JSON as UTF-8.
 */
package com.dornenor.di.designsdk.macros.json;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.impl.MacroSetImpl;
import com.pervasive.cosmos.util.V10Encoder;
import com.pervasive.di.artifacts.macro.Macro;
import com.pervasive.di.artifacts.macro.MacroSets;
import com.pervasive.di.artifacts.macro.MacroSetsTransformer;
import com.pervasive.di.artifacts.macro.Macros;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * JSON macrodefs loader.
 *
 */
public class Loader {
    
    private V10Encoder encoder;
    /**
     * Running id counters used only by save; macroId keeps counting across sets rather than
     * restarting for each set.
     */
    private int setId, macroId;

    public Loader(V10Encoder encoder) {
        this.encoder = encoder;
    }

    /**
     * Loads the macro definitions from the given macrodefs file.
     * 
     * @param file macrodefs file.
     * @return the loaded macro sets.
     * @throws IOException if the file cannot be read.
     */
    public List<MacroSet> load(String file) throws IOException {
        List<MacroSet> macros = new ArrayList<>();
        // load the whole file in a single shot
        MacroSets macroSets = loadFile(file);
        // convert each macro set of the file
        for (com.pervasive.di.artifacts.macro.MacroSet macroSet : macroSets.getMacroSet()) {
            MacroSetImpl myMacroSet = new MacroSetImpl(encoder);
            try {
                // A fresh MacroSetImpl has a null name, so the GLOBAL rename guard cannot fire
                // here.
                myMacroSet.setName(macroSet.getName());
            } catch (DesignSdkException e) {
                // should not happen
            }
            macros.add(myMacroSet);
            // The set is added to the result before its macros are filled, which works because
            // processMacroset installs a new list on this same object.
            processMacroset(myMacroSet, macroSet);
        }
        return macros;
    }
    
    public void save(List<MacroSet> macroSets, String file) throws IOException {
        // Reset on each call so every saved file numbers from 1. Example: GLOBAL with two macros
        // followed by set A with one macro gives set ids 1 and 2 and macro ids 1, 2 and 3.
        setId = 1; macroId = 1; // reset
        List<com.pervasive.di.artifacts.macro.MacroSet> v10Macrosets = new ArrayList<>();
        // make sure GLOBAL marcroset is first
        for (MacroSet ms : macroSets) {
            // Only the first set named GLOBAL is written here; the break stops the scan.
            if ("GLOBAL".equals(ms.getName())) {
                v10Macrosets.add(processMacroset(ms));
                break;
            }
        }
        for (MacroSet ms : macroSets) {
            // GLOBAL is matched case-sensitively, while all and <all> are skipped in any letter
            // case, so sets named ALL or <All> are never written.
            if (!"GLOBAL".equals(ms.getName()) &&
                !"all".equalsIgnoreCase(ms.getName()) &&
                !"<all>".equalsIgnoreCase(ms.getName())) {
                v10Macrosets.add(processMacroset(ms));
            }
        }
        MacroSets sets = new MacroSets();
        sets.setMacroSet(v10Macrosets);
        // marshal as string
        String marshalled = MacroSetsTransformer.marshalJson(sets);
        // write to file
        BufferedWriter fw = Files.newBufferedWriter(Paths.get(file), StandardCharsets.UTF_8);
        // The finally block closes the writer even when write or flush throws.
        try {
            fw.write(marshalled);
            fw.flush();
        } finally {
            fw.close();
        }
    }
    
    private com.pervasive.di.artifacts.macro.MacroSet processMacroset(MacroSet macroSet) {
        com.pervasive.di.artifacts.macro.MacroSet newSet = new com.pervasive.di.artifacts.macro.MacroSet();
        newSet.setName(macroSet.getName());
        // Post-increment: this set takes the current counter value and the next set gets the one
        // after.
        newSet.setId(setId++);
        Macros v10Macros = new Macros();
        List<Macro> macros = new ArrayList<>();
        v10Macros.setMacro(macros);
        newSet.setMacros(v10Macros);
        for (com.dornenor.di.designsdk.macros.Macro macro : macroSet.getMacros()) {
            Macro v10Macro = new Macro();
            v10Macro.setName(macro.getName());
            v10Macro.setEncryptValue(macro.isEncrypted());
            v10Macro.setDescription(macro.getDescription());
            v10Macro.setValue(macro.getValue());
            v10Macro.setId(macroId++);
            macros.add(v10Macro);
        }
        return newSet;
    }

    /**
     * Replaces the set's list with a new one, so any macros it held before are dropped; a parsed
     * set with no macros element or no macro list yields an empty list.
     */
    private void processMacroset(MacroSetImpl myMacroSet, com.pervasive.di.artifacts.macro.MacroSet macroSet) {
        List<com.dornenor.di.designsdk.macros.Macro> myMacros = new ArrayList<>();
        myMacroSet.setMacros(myMacros);
        if (macroSet.getMacros() != null && macroSet.getMacros().getMacro() != null) {
            myMacros.addAll(macroSet.getMacros().getMacro().stream().map(macro -> new V10Macro(myMacroSet, encoder, macro)).collect(Collectors.toList()));
        }
    }

    private MacroSets loadFile(String file) throws IOException {
        return MacroSetsTransformer.unMarshalJson(new FileInputStream(file));
    }

}
