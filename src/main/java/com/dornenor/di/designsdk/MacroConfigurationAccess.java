package com.dornenor.di.designsdk;

/**
 * Gives callers the MacroConfiguration of any entity implementing it, such as MapRep.
 */
public interface MacroConfigurationAccess {

	/** Gets the MacroConfiguration that defines macrosets and manual definitions for this entity. */
	public MacroConfiguration getMacroConfiguration();
}
