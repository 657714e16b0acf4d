/*
 * Top-level component of a diagram; its deserialize only delegates to the base component record.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class ODModel extends ODComponent {
	ODModel(String name) {
		super(name);
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
	}
}
