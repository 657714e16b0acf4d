/*
 * After the base property fields, the next 40 bytes are skipped without being interpreted.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODEditProperties extends CODProperty {
	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		ar.skip(40);
	}
}
