/*
 * Reads a port: its schema, whether it attaches at the perimeter, then the point-component record.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODPortComponent extends CODPointComponent {
	private boolean attachAtPermiter = false;
	
	CODPortComponent(String name) {
		super(name);
	}

	CODPortComponent() {
		super("CODPortComponent");
	}
	
	boolean isAttachAtPermiter() {
		return attachAtPermiter;
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		attachAtPermiter = ar.readBool();
		super.deserialize(ar);
	}
}
