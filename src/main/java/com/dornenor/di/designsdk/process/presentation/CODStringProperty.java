/*
 * Holds a text property value, read as a C string after the common property header or set directly
 * when built from legacy records.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODStringProperty extends CODProperty {
	private String value;

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		value = ar.readCString();
	}

	String getValue() {
		return value;
	}
	
	void setValue(String value) {
		this.value = value;
	}
}
