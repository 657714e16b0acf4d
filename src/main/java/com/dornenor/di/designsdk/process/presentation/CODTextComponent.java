/*
 * Reads and prints a text component: its schema and a C string text, then the point-component
 * record. display places the text between the position and the properties.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

@SuppressWarnings("unused")
public class CODTextComponent extends CODPointComponent {
	private String text;
	
	CODTextComponent(String name) {
		super(name);
	}

	CODTextComponent() {
		super("CODTextComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		text = ar.readCString();
		super.deserialize(ar);
	}

	@Override
	void display(int indent) {
		displayName(indent);
		displayPosition(indent);
		padln("Text: " + text, indent);
		displayProperties(indent);
		displayChildren(indent);
	}

	/**
	 * Null until deserialize has run.
	 */
	public String getText() {
		return text;
	}
}
