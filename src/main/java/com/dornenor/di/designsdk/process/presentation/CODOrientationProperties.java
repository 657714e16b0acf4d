/*
 * Reads the common property header and passes over a fixed block of 16 via ar.skip; printing shows
 * a fixed label.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODOrientationProperties extends CODProperty {
	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		ar.skip(16);
	}

	@Override
	void displayValue() {
		System.out.print("OrientationProperties");
	}
	
}
