package com.dornenor.di.designsdk.macros;

import com.pervasive.cosmos.util.V10Encoder;

public interface Macro {
	String getName();
	void setName(String name);
	String getValue();
	void setValue(String value) throws V10Encoder.EncryptionException;
	void setEncryptedValue(String value);
	String getDescription();
	void setDescription(String description);
	boolean isEncrypted();
	void setEncrypted(boolean encrypted);
	/**
	 * Macroset to which this macro belongs.
	 * @return the parent MacroSet
	 */
	MacroSet getMacroset();
}
