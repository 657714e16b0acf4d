/*
 * Reads an image ID and file name, then a bitmap file header and info header whose fields are
 * mostly discarded. It then skips the pixel data, whose size it computes from width, height and
 * bit count.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODImageEntry extends CObject {
	private int id;
	private String filename;

	@Override
	void deserialize(CArchive ar) throws IOException {
		id = ar.readInt();
		filename = ar.readCString();
		ar.readShort();	// bfType
		ar.readInt();	// bfSize
		ar.skip(4);		// bfReserved1, bfReserved2
		ar.readInt();	// bfOffBits
		ar.readInt();	// biSize

		long biWidth = ar.readLong();
		long biHeight = ar.readLong();
		ar.readShort();	// biPlanes
		int biBitCount = ar.readShort();
		ar.readInt();	// biCompression
		ar.readInt();	// biSizeImage

		ar.readLong();	// biXPelsPerMeter
		ar.readLong();	// biYPelsPerMeter
		ar.readInt();	// biClrUsed
		ar.readInt();	// biClrImportant

		// Rows are padded to whole 32-bit words: width 10 at 24 bits is 240 bits, giving 32 bytes,
		// so height 5 skips 160 bytes.
		long nbits = biWidth * biBitCount;
		int nwidth = (int)(nbits % 32 != 0 ? (nbits / 32 + 1) * 4 : nbits / 8);
		ar.skip((int)(nwidth * biHeight));
	}

	public int getId() {
		return id;
	}

	public String getFilename() {
		return filename;
	}
}
