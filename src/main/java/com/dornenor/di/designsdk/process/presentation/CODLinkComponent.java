/*
 * Reads a link as its own schema integer followed by the symbol record, and offers the points that
 * draw it.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
class CODLinkComponent extends CODSymbolComponent {
	private CODSymbolComponent sourceStep = null;
	private CODSymbolComponent targetStep = null;
	
	CODLinkComponent(String name) {
		super(name);
	}

	CODLinkComponent() {
		super("CODLinkComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		super.deserialize(ar);
	}

	Point[] getLine() {
        // Returns the points of the first direct child that is any point component, such as a
        // line, text or port. With no such child it returns an empty array, never null.
        for (ODComponent c : getChildren()) {
            if (c instanceof CODPointComponent) return ((CODPointComponent)c).getPoints();
        }
        return new Point[0];
	}
}
