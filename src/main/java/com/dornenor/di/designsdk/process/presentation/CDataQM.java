/*
 * An empty deserialize: the archive stream is not advanced at all.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CDataQM extends CObject {
	@Override
	void deserialize(CArchive ar) throws IOException {
	}
}
