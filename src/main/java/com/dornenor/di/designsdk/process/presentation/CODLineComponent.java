/*
 * Reads and prints a line component. Its record holds its own schema, a source endpoint object and
 * a target endpoint object, then the point-component record. display prints both endpoints and the
 * point list but not the properties.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODLineComponent extends CODPointComponent {
	private CODEndpoint source;
	private CODEndpoint target;
	
	CODLineComponent(String name) {
		super(name);
	}

	CODLineComponent() {
		super("CODLineComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt(); 
		// A cast fails with ClassCastException if the archive yields another type here; a null
		// object is kept and is handled by display.
		source = (CODEndpoint)ar.readObject();
		target = (CODEndpoint)ar.readObject();
		super.deserialize(ar);
	}
	
	@Override
	void display(int indent) {
		displayName(indent);
		displayPosition(indent);

		StringBuilder sb = new StringBuilder();
		// Either endpoint may be absent, so each is printed only when set, showing its own source
		// and target coordinates.
		if (source != null) {
			padln("Source: (" + source.getSource().getX() + ", " + source.getSource().getY() + ") + " +
					"(" + source.getTarget().getX() + ", " + source.getTarget().getY() + ")", indent);
		}
		if (target != null) {
			padln("Target: (" + target.getSource().getX() + ", " + target.getSource().getY() + ") + " +
					"(" + target.getTarget().getX() + ", " + target.getTarget().getY() + ")", indent);
		}
		// Two points (1, 2) and (3, 4) build "(1, 2) (3, 4) " with a trailing space.
		for (Point p : getPoints()) {
			sb.append("(" + p.getX() + ", " + p.getY() + ") ");
		}
		padln("Points: " + sb.toString(), indent);
		displayChildren(indent);
	}
}
