/*
 * Reads the point list used by lines, text, ports, rectangles and metafiles, then the base
 * component record.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
class CODPointComponent extends ODComponent {
	private Point[] points;
	
	CODPointComponent(String name) {
		super(name);
	}

	CODPointComponent() {
		super("CODPointComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		int count = ar.readInt();
		// A negative count is rejected with an IOException; zero gives an empty array.
		if (count < 0) {
			throw new IOException("Invalid point count: " + count);
		}
		List<Point> read = new ArrayList<Point>();
		for (int i = 0; i < count; i++) read.add(new Point(ar));
		points = read.toArray(new Point[read.size()]);
		super.deserialize(ar);
	}

	/**
	 * Null until deserialize has run.
	 */
	Point[] getPoints() {
		return points;
	}
	
}
