/*
 * Reads and exposes a line property. After the common header come its schema, colour, transparency
 * flag and point size, then a width only for schema 2 or above, then a style.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
public class CODLineProperties extends CODProperty {
	private int color;
	private boolean transparent;
	private int pointSize;
	private int width;
	private int style;
	
	public int getColor() {
		return color;
	}
	public boolean isTransparent() {
		return transparent;
	}
	public int getPointSize() {
		return pointSize;
	}
	public int getWidth() {
		return width;
	}
	public int getStyle() {
		return style;
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		
		int schema = ar.readInt();
		color = ar.readRGB();
		transparent = ar.readBool();
		pointSize = ar.readInt();
		// Records with schema 0 or 1 have no width, so width keeps its default of 0.
		if (schema > 1) {
			width = ar.readInt();
		}
		style = ar.readInt();
	}

	@Override
	void displayValue() {
		// The colour is printed as six upper-case hex digits, so 255 gives 0000FF.
		System.out.print("Line color " + String.format("%06X", color) + ", size " + pointSize + ", width " + width);
	}

}
