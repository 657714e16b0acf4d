/*
 * Reads fill settings after the base property fields: a schema word, then fill color,
 * transparency, style, hatch, background mode and color, and a pattern object. Colors are
 * converted to 0xRRGGBB, so displayValue's six hex digits read as red, green, blue.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

public class CODFillProperties extends CODProperty {
	private int fillColor;
	private boolean transparent;
	private int style,hatch,backMode,backColor;
	private CObject pattern;

	public int getFillColor() {
		return fillColor;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public int getStyle() {
		return style;
	}

	public int getHatch() {
		return hatch;
	}

	public int getBackMode() {
		return backMode;
	}

	public int getBackColor() {
		return backColor;
	}

	CObject getPattern() {
		return pattern;
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		int schema = ar.readInt();// this is the schema

		fillColor = ar.readRGB();
		transparent = ar.readBool();
		style = ar.readInt();
		hatch = ar.readInt();
		backMode = ar.readInt();
		backColor = ar.readRGB();
		// May be a new object, a back-reference, or null for ID 0.
		pattern = ar.readObject();
	}

	@Override
	void displayValue() {
		System.out.print("Fill " + String.format("%06X", fillColor) + ", background " + String.format("%06X", backColor)
				+ ", transparent " + transparent);
	}
}
