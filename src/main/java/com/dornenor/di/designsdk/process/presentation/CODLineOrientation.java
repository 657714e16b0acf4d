/*
 * After the common property header, reads four integers and keeps none of them; printing shows
 * only a fixed label.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODLineOrientation extends CODProperty {
	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		int version = ar.readInt();
		int one = ar.readInt();
		int colour = ar.readInt();
		int flag = ar.readInt();
	}
	
	@Override
	void displayValue() {
		System.out.print("LineOrientation");
	}
}
