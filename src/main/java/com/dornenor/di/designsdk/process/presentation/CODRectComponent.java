/*
 * Reads a rectangle as its own schema integer followed by the point-component record; nothing
 * extra is kept.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODRectComponent extends CODPointComponent {
	CODRectComponent(String name) {
		super(name);
	}

	CODRectComponent() {
		super("CODRectComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		super.deserialize(ar);
	}
}
