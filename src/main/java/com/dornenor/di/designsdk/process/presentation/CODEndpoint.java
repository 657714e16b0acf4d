/*
 * Reads source x, y, then target x, y; readLong takes four bytes each, so 16 bytes in all.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODEndpoint extends CObject {
	private CPoint source = new CPoint();
	private CPoint target = new CPoint();

	@Override
	void deserialize(CArchive ar) throws IOException {
		source.setX(ar.readLong());
		source.setY(ar.readLong());
		target.setX(ar.readLong());
		target.setY(ar.readLong());
	}

	CPoint getSource() {
		return source;
	}

	CPoint getTarget() {
		return target;
	}
}
