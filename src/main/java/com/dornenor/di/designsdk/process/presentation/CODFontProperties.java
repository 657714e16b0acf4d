/*
 * Reads font settings after the base property fields, starting with a schema word that decides
 * whether a height is present; the color is converted to 0xRRGGBB.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

public class CODFontProperties extends CODProperty {
	private String faceName;
	private int pointSize,color,height,weight;
	private boolean italic,underline,strikeout;

	public String getFaceName() {
		return faceName;
	}

	public int getPointSize() {
		return pointSize;
	}

	public int getColor() {
		return color;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isStrikeout() {
		return strikeout;
	}

	@Override
	void deserialize(CArchive ar) throws IOException {
		super.deserialize(ar);
		int schema = ar.readInt();// this is actually the schema
		faceName = ar.readCString();
		pointSize = ar.readInt();
		color = ar.readRGB();
		// At schema 1 or lower no height is stored, so height stays 0 and weight follows the
		// color.
		if (schema > 1)
			height = ar.readInt();
		weight = ar.readInt();
		italic = ar.readBool();
		underline = ar.readBool();
		strikeout = ar.readBool();
	}

	@Override
	void displayValue() {
		System.out.print("Font " + faceName + ", " + pointSize + " point, weight " + weight + ", color "
				+ String.format("%06X", color));
	}
}
