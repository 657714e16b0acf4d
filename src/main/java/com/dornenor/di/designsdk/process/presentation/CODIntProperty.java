/*
 * Holds a property whose single value is a 4-byte integer read after the base fields; displayValue
 * prints it.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

public class CODIntProperty extends CODProperty {
	private int value;

	public int getValue() {
		return value;
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		value = ar.readInt();
	}

	@Override
	void displayValue() {
		System.out.print(value);
	}
}
