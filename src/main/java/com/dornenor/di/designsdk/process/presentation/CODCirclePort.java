/*
 * Reads a visibility word, which is discarded, and the radius before the port base fields rather
 * than after them.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODCirclePort extends CODPortComponent {
	int radius;

	CODCirclePort(String name) {
		super(name);
	}

	CODCirclePort() {
		super("CODCirclePort");
	}

	public int getRadius() {
		return radius;
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		int contrVisibility = ar.readInt();
		radius = ar.readInt();
		super.deserialize(ar);
	}
}
