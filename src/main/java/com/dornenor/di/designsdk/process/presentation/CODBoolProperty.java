/*
 * Reads the base property fields, then a 4-byte flag that is true only when it equals 1.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODBoolProperty extends CODProperty {
	private boolean value;

	boolean isValue() {
		return value;
	}

	void setValue(boolean value) {
		this.value = value;
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		value = ar.readBool();
	}
}
