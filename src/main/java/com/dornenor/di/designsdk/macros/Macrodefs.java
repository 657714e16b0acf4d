/*
 * Holds an ordered list of macro sets and moves it to and from a file in either the XML-based V9
 * format or the JSON-based V10 format. The format is chosen on load by checking the first
 * non-blank character, and save() writes back to the same file in that format. addMacroset puts a
 * set named GLOBAL at the front, and removeMacroset and clear both recreate it.
 */
package com.dornenor.di.designsdk.macros;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.macros.impl.MacroSetImpl;
import com.dornenor.di.designsdk.macros.xml.Loader;
import com.pervasive.cosmos.util.V10Encoder;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class Macrodefs {
	public static final String GLOBAL = "GLOBAL";
	private V10Encoder encoder;	
	private String loadedFile;
	private ArtifactVersion loadedVersion;
	private List<MacroSet> macrosets = new ArrayList<MacroSet>();
	
	public Macrodefs() throws V10Encoder.EncryptionException {
		this(null);
	}

	/**
	 * With no encoder given, a DES-based V10Encoder is built here and passed to every macro set
	 * and loader this object creates.
	 */
	public Macrodefs(V10Encoder encoder) throws V10Encoder.EncryptionException {
		if (encoder == null)
			try {
				encoder = new V10Encoder("DES");
			} catch (UnsupportedEncodingException e) {
			} catch (InvalidKeyException e) {
			} catch (NoSuchAlgorithmException e) {
			} catch (NoSuchPaddingException e) {
			}
		this.encoder = encoder;
	}
	
	public String getLoadedFile() {
		return loadedFile;
	}

	public ArtifactVersion getLoadedVersion() {
		// No version is reported until a file has been loaded, even after clear sets V9.
		if (loadedFile == null)
			return null;
		return loadedVersion;
	}

	public List<MacroSet> getMacrosets() {
		return Collections.unmodifiableList(macrosets);
	}

	public MacroSet findMacroset(String name) {
		for (MacroSet macroSet : macrosets) 
			if (macroSet.getName().equals(name))
				return macroSet;
		return null;
	}

	public MacroSet addMacroset(String name) throws DesignSdkException {
		if (name == null)
			throw new DesignSdkException("MacroSet name may not be null");
		// Set names are unique, compared with exact, case-sensitive equals.
		if (findMacroset(name) != null)
			throw new DesignSdkException("A macroset with the specified name already exists");
		MacroSet newset = new MacroSetImpl(encoder);
		newset.setName(name);
		if (name.equals(GLOBAL))
			macrosets.add(0, newset);
		else
			macrosets.add(newset);
		return newset;
	}

	public void removeMacroset(MacroSet macroSet) {
		macrosets.remove(macroSet);
		// Removing GLOBAL re-adds an empty one at the front.
		if (macroSet.getName().equals(GLOBAL))
			try {
				addMacroset(GLOBAL);
			} catch (DesignSdkException e) {
			}
	}
	
	public void clear() {
		macrosets.clear();
		loadedFile = null;
		// The version resets to V9 while loadedFile becomes null, so save() without arguments
		// fails until load runs.
		loadedVersion = ArtifactVersion.V9;
		try {
			addMacroset(GLOBAL);
		} catch (DesignSdkException e) {
		}
	}
	
	public void load(String filename) throws DesignSdkException, IOException {
		loadedVersion = determineVersion(filename);
		// The loader returns a new list that replaces every set held before, GLOBAL included.
		macrosets = loadedVersion == ArtifactVersion.V9 ? new Loader(encoder).load(filename) : new com.dornenor.di.designsdk.macros.json.Loader(encoder).load(filename);
		loadedFile = filename;
	}

	public void save() throws DesignSdkException, IOException {
		if (loadedFile == null || loadedFile.isEmpty())
			throw new DesignSdkException("Unable to save, no file was loaded");	
		save(loadedFile, loadedVersion);
	}

	private boolean hasEncryptedMacros() {
		for (MacroSet ms: macrosets)
			for (Macro macro : ms.getMacros())
				if (macro.isEncrypted())
					return true;
		return false;
	}
	
	public void save(String file, ArtifactVersion format) throws DesignSdkException, IOException {
		if (format == ArtifactVersion.V9) {
			// The XML format stores one set and no encrypted values, so both cases are refused
			// before anything is written.
			if (macrosets.size() != 1)
				throw new DesignSdkException(ErrorCodes.V9_MACROS_NO_MACROSETS, "Saving in XML format only supports one MacroSet");			
			if (hasEncryptedMacros())
				throw new DesignSdkException(ErrorCodes.V9_MACROS_NO_ENCRYPTION, "Saving in XML format does not support encrypted macros");						
			(new Loader(encoder)).save(macrosets.get(0), file);
		} else
			(new com.dornenor.di.designsdk.macros.json.Loader(encoder)).save(macrosets, file);
	}
	
	private ArtifactVersion determineVersion(String file) {
		try (FileReader reader = new FileReader(file)) {
			int ch;
			// Skips leading whitespace: a file starting with blanks and then { gives V10, while
			// one starting with < or an empty file gives V9.
			while ((ch = reader.read()) != -1 && Character.isWhitespace((char)ch))
				;
			if (ch == '{')
				return ArtifactVersion.V10;
			else
				return ArtifactVersion.V9;
		} catch (FileNotFoundException e) {
			return ArtifactVersion.V9;
		} catch (IOException e) {
			return ArtifactVersion.V9;
		}
	}
}
