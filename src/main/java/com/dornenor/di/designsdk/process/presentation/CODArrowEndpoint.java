/*
 * Reads the endpoint's source and target points first, then arrow length and width as two 4-byte
 * integers.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODArrowEndpoint extends CODEndpoint {
	private int arrowLength, arrowWidth;

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		arrowLength = ar.readInt();
		arrowWidth = ar.readInt();
	}

	public int getArrowLength() {
		return arrowLength;
	}

	public int getArrowWidth() {
		return arrowWidth;
	}
}
