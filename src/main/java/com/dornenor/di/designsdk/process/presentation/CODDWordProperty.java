/*
 * Reads the base property fields, then one 4-byte integer value, which displayValue prints to
 * standard output.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODDWordProperty extends CODProperty {
	private int value;

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		value = ar.readInt();
	}

	int getValue() {
		return value;
	}

	@Override
	void displayValue() {
		System.out.print(value);
	}
}
