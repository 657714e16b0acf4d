/*
 * Reads a symbol and answers whether it is wired to a given port. Its record holds a long symbol
 * class, a schema, count-prefixed lists of labels and ports, a centre port object and a
 * count-prefixed list of connections. All of this comes before the base component record.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
class CODSymbolComponent extends ODComponent {
	private List<CODLabelComponent> labels;
	private List<CODPortComponent> ports;
	private CODCirclePort centerPort;
	private List<CODConnection> connections;
	
	CODSymbolComponent(String name) {
		super(name);
	}

	CODSymbolComponent() {
		super("CODSymbolComponent");
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		// Both values are read only to advance the stream.
		long symbolClass = ar.readLong();
		int schema = ar.readInt();
		labels = readLabels(ar);
		ports = readPorts(ar);
		centerPort = (CODCirclePort)ar.readObject();
		connections = readConnections(ar);
		super.deserialize(ar);
	}
	/**
	 * A count of zero or less yields an empty list. Each element is cast, so an object of another
	 * type throws ClassCastException; the same holds for ports and connections.
	 */
	private List<CODLabelComponent> readLabels(CArchive ar) throws IOException {
		int count = ar.readInt();
		List<CODLabelComponent> ret = new ArrayList<CODLabelComponent>();
		for(int i = 0; i < count; i++) {
			ret.add((CODLabelComponent)ar.readObject());
		}
		return ret;
    }

	private List<CODPortComponent> readPorts(CArchive ar) throws IOException {
		int count = ar.readInt();
		List<CODPortComponent> ret = new ArrayList<CODPortComponent>();
		for(int i = 0; i < count; i++) {
			ret.add((CODPortComponent)ar.readObject());
		}
		return ret;
    }

	private List<CODConnection> readConnections(CArchive ar) throws IOException {
		int count = ar.readInt();
		List<CODConnection> ret = new ArrayList<CODConnection>();
		for(int i = 0; i < count; i++) {
			ret.add((CODConnection)ar.readObject());
		}
		return ret;
    }
	
	public List<CODPortComponent> getPorts() {
		return ports;
	}
	
	boolean connectsTo(CODPortComponent port) {
		// True when any connection's source port equals the given port, checked in list order.
		// connections stays null until deserialize has run, so this must be called after it.
		for (CODConnection connection : connections) {
			if (connection.getSourcePort().equals(port)) return true;
		}
		return false;
	}
}
