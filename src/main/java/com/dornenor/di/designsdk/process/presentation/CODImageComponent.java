/*
 * Reads a schema, the image entry, then flags chosen by schema before the point-component base
 * fields. transparent and sprite are read below 3 and icon above 1, so schema 2 reads all three.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODImageComponent extends CODPointComponent {
	private CODImageEntry image = new CODImageEntry();
	private boolean icon,transparent;
	private int sprite;

	CODImageComponent(String name) {
		super(name);
	}

	CODImageComponent() {
		super("CODImageComponent");
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		image.deserialize(ar);
		if (schema < 3)
			transparent = ar.readBool();
		if (schema > 1)
			icon = ar.readBool();
		if (schema < 3)
			sprite = ar.readInt();
		super.deserialize(ar);
	}
}
