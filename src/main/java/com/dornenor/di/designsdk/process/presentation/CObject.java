/*
 * Root for archive objects: a deserialize that does nothing and indented console output.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

abstract class CObject {
	void deserialize(CArchive ar) throws IOException {
	}
	
	void padln(String line, int indent) {
		pad(indent);
		System.out.println(line);
	}

	void pad(int indent) {
		// Indent 3 gives 6 spaces; an indent above 10 or below 0 throws
		// StringIndexOutOfBoundsException.
		System.out.print("                    ".substring(0, indent * 2));
	}
}
