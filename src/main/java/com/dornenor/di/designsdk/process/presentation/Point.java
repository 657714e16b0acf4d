package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

/**
 * A point of a drawn line, read from the archive as x then y.
 */
public class Point {
	long x, y;

	Point() {
	}

	Point(CArchive ar) throws IOException {
		x = ar.readLong();
		y = ar.readLong();
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}
}
