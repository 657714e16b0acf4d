/*
 * Exposes a native system context's macrosets, macros and loaded macro file through the
 * MacroConfiguration interface. Every operation except the one-argument load is a native method,
 * and those native methods work on the context named by the handle field. The one-argument load
 * delegates to the native overload.
 */
package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MacroConfiguration;

import java.util.List;

public class SystemContextMacros implements MacroConfiguration {

	// Handle of the native context used by the native methods
	private int ctxref;

	/**
	 * The handle is stored unchecked.
	 */
	public SystemContextMacros(int ctxref) {
		this.ctxref = ctxref;
	}

	@Override
	public native List<String> getMacrosets();

	@Override
	public native void setMacrosets(List<String> macrosets);

	@Override
	public native void addMacroset(String macroset);

	@Override
	public native void removeMacroset(String macroset);

	@Override
	public native void clearMacrosets();

	@Override
	public native List<String> getMacroNames();

	@Override
	public native String getMacroValue(String macroName);

	@Override
	public native void addMacro(String macroName, String macroValue);

	@Override
	public native void removeMacro(String macroName);

	@Override
	public native void clearMacros();

	@Override
	public native String getLoadedFile();

	@Override
	public void load(String filePath) throws DesignSdkException {
		// Delegates with merge set to false, so failures surface as the native overload's
		// DesignSdkException.
		load(filePath, false);
	}

	@Override
	public native void load(String filePath, boolean merge) throws DesignSdkException;
}
