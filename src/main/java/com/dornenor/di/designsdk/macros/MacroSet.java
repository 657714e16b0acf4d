/*
 * Named group of macros that can be listed, looked up by name, added to and removed from.
 */
package com.dornenor.di.designsdk.macros;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

public interface MacroSet {
	String getName();
	void setName(String name) throws DesignSdkException;
	List<Macro> getMacros();
	Macro findMacro(String name);
	Macro addMacro(String name) throws DesignSdkException;
	void removeMacro(Macro macro);
}
