/*
 * Reads the point-component record first and then an embedded block, keeping only the points.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
public class CODMetafileComponent extends CODPointComponent {
	public CODMetafileComponent(String name) {
		super(name);
	}

	public CODMetafileComponent() {
		super("CODMetafileComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		
		int unknown = ar.readInt();
		// The block is size-prefixed, so skipping exactly size keeps the next read aligned.
		int size = ar.readInt();
		
		ar.skip(size);
	}
}
