/*
 * Deserialize is empty, so no archive bytes belong to this object.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CDataXslt extends CObject {
	@Override
	void deserialize(CArchive ar) throws IOException {
	}
}
