/*
 * Reads and writes the XML macrodefs format with JAXB; that format has no macro sets. load
 * unmarshals the file into XmlMacrodefs and puts every macro, each wrapped in a V9Macro, into one
 * set named GLOBAL. save works the other way for one given set, turning each of its macros into an
 * XmlMacro and marshalling the list as indented XML.
 */
package com.dornenor.di.designsdk.macros.xml;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.macros.Macro;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.dornenor.di.designsdk.macros.impl.MacroSetImpl;
import com.dornenor.di.designsdk.shared.JAXBHelper;
import com.pervasive.cosmos.util.V10Encoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * XML macrodefs loader.
 *
 */
public class Loader {

    private V10Encoder encoder;

    public Loader(V10Encoder encoder) {
        this.encoder = encoder;
    }

    /**
     * Loads the macro definitions from the given macrodefs file into a single GLOBAL macro set.
     *
     * @param file macrodefs file.
     * @return the loaded macro sets.
     * @throws IOException if the file cannot be read.
     */
    public List<MacroSet> load(String file) throws IOException {
        // load the whole file in a single shot
        XmlMacrodefs macrodefs = loadFile(file);
        // all macros go to the GLOBAL macro set
            MacroSetImpl macroSet = new MacroSetImpl(encoder);
            try {
                macroSet.setName("GLOBAL");
            } catch (DesignSdkException e) {
                // should not happen
            }
            List<Macro> macros = new ArrayList<>();
            macroSet.setMacros(macros);
        // Each V9Macro keeps the unmarshalled XmlMacro it wraps, so edits made through the set
        // change that object; a file with no macros gives an empty GLOBAL set.
        macros.addAll(macrodefs.getMacro().stream().map(pmacro -> new V9Macro(macroSet, encoder, pmacro)).collect(Collectors.toList()));
        List<MacroSet> sets = new ArrayList<>();
        sets.add(macroSet);
        return sets;
    }

    /**
     * Only the macros of the given set are written; the set's name does not appear in the output.
     */
    public void save(MacroSet macroSet, String file) throws IOException {
        List<XmlMacro> v9Macros = new ArrayList<>();
        for (Macro macro : macroSet.getMacros()) {
            v9Macros.add(new XmlMacro(macro));
        }
        XmlMacrodefs macrodefs = new XmlMacrodefs();
        macrodefs.setMacro(v9Macros);
        try {
            JAXBContext jc = JAXBHelper.newJAXBContext(XmlMacrodefs.class);
            Marshaller m = jc.createMarshaller();
            // Produces line-broken, indented XML instead of a single long line.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(macrodefs, new File(file));
        } catch (JAXBException ex) {
            throw new IOException("Error reading macrodefs '" + file + "': " + ex.getLocalizedMessage(), ex);
        }
    }

    private XmlMacrodefs loadFile(String file) throws IOException {
        try {
            JAXBContext jc = JAXBHelper.newJAXBContext(XmlMacrodefs.class);
            Unmarshaller u = jc.createUnmarshaller();
            // The cast holds because the context is built for XmlMacrodefs alone, which is the
            // root element class.
            return (XmlMacrodefs)u.unmarshal(new File(file));
        } catch (JAXBException ex) {
            throw new IOException("Error reading macrodefs '" + file + "': " + ex.getLocalizedMessage(), ex);
        }
    }

}
