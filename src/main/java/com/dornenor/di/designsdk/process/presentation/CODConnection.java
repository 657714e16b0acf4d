/*
 * Reads source and target ports as archive object references, each possibly new, a back-reference
 * or null, then a 4-byte state.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

class CODConnection extends CObject {
	private CObject sourcePort;
	private CObject targetPort;
	private int state;

	@Override
	void deserialize(CArchive ar) throws IOException {
		sourcePort = ar.readObject();
		targetPort = ar.readObject();
		state = ar.readInt();
	}

	CObject getSourcePort() {
		return sourcePort;
	}

	CObject getTargetPort() {
		return targetPort;
	}

	int getState() {
		return state;
	}
}
