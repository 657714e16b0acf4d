/*
 * Reads a label: its own schema integer, then the shared text-component record.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODLabelComponent extends CODTextComponent {
	CODLabelComponent(String name) {
		super(name);
	}

	CODLabelComponent() {
		this("CODLabelComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		// Records with a schema below 2 carry one more integer, read only to keep the stream
		// aligned.
		if (schema < 2) {
			int pad = ar.readInt();
		}
		super.deserialize(ar);
	}
}
