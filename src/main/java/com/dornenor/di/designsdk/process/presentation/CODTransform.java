/*
 * Reads a transform by passing over a fixed block of 24 via ar.skip, keeping no values.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODTransform extends CObject {
	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		ar.skip(24);
	}
}
