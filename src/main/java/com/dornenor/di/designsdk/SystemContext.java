/*
 * Combines macro configuration and message container access, adds macro expansion of text and a
 * static factory.
 */
package com.dornenor.di.designsdk;

import com.dornenor.di.designsdk.shared.SystemContextImpl;

public interface SystemContext extends MacroConfigurationAccess, MessageContainer {

	public static SystemContext newInstance() {
		// Delegates to SystemContextImpl, so callers create a context without naming that
		// implementation class.
		return SystemContextImpl.newInstance();
	}
	
	public void shareMessageContainer(SystemContext system);

	String expandMacros(String text);

}
