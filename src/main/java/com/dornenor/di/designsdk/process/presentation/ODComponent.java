/*
 * Base record for every diagram component and the tree it forms. deserialize reads a schema, an
 * id, bounds, a transform object, count-prefixed properties and children, and a user-data object.
 * Children come back from ar.readObject and are stored in read order. Type and name are not fields
 * but are looked up among the properties, which is why legacy records have them turned into
 * properties. display walks the tree depth-first, one indent level deeper per level.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ODComponent extends CObject {
	private String name;
	private int schema = 0;
	private int id = 0;
	private long left = 0, top = 0, right = 0, bottom = 0;
	private CObject xform = null;
	private List<CODProperty> properties = new ArrayList<CODProperty>();
	private List<ODComponent> children = new ArrayList<ODComponent>();
	private CObject userData = null;
	
	ODComponent(String name) {
		this.name = name;
	}
	String getName() {
		return name;
	}
	
	@Override
	void deserialize(CArchive ar) throws IOException {
		// schema selects the legacy layout below; id is only printed.
		schema = ar.readInt();
		id = ar.readInt();
		// Before schema 2 the type and name are inline C strings. They are wrapped as string
		// properties so that componentType and componentName work the same for every schema.
		if (schema < 2) {
			CODStringProperty sprop;
			sprop = new CODStringProperty();
			sprop.setId(CODProperty.OD_PROP_TYPE);
			sprop.setValue(ar.readCString());
			properties.add(sprop);
			
			sprop = new CODStringProperty();
			sprop.setId(CODProperty.OD_PROP_NAME);
			sprop.setValue(ar.readCString());
			properties.add(sprop);
		}
		left = ar.readLong();
		top = ar.readLong();
		right = ar.readLong();
		bottom = ar.readLong();
		xform = ar.readObject();
		// The legacy inline visible flag likewise becomes a bool property, added after type and
		// name.
		if (schema < 2) {
			CODBoolProperty bprop = new CODBoolProperty();
			bprop.setId(CODProperty.OD_PROP_VISIBLE);
			bprop.setValue(ar.readBool());
			properties.add(bprop);
		}
		// Properties read from the list come after any legacy ones, so a search by id finds the
		// legacy value first.
		readProperties(ar);
		readChildren(ar);
		userData = ar.readObject();
	}

	public long getLeft() {
		return left;
	}
	public long getTop() {
		return top;
	}
	public long getRight() {
		return right;
	}
	public long getBottom() {
		return bottom;
	}
	public CObject getXform() {
	    return xform;
	}
	
	public List<CODProperty> getProperties() {
		return properties;
	}
	public List<ODComponent> getChildren() {
		return children;
	}
	public CObject getUserData() {
		return userData;
	}
	
	void readChildren(CArchive ar) throws IOException {
		// A zero or negative count adds nothing. A non-component object throws ClassCastException.
		int count = ar.readInt();
		for(int i = 0; i < count; i++) {
			children.add((ODComponent)ar.readObject());
		}
	}

	void readProperties(CArchive ar) throws IOException {
		// Uses the same count-prefixed layout as readChildren, but for properties.
		int count = ar.readInt();
		for(int i = 0; i < count; i++) {
			properties.add((CODProperty)ar.readObject());
		}
	}
	
	/**
	 * Searches direct children only; name must be non-null because equals is called on it.
	 */
	ODComponent findSymbol(String name) {
		for(ODComponent child: children) {
			if ((child instanceof CODSymbolComponent) && name.equals(child.componentName())) return child;
		}
		return null;
	}
	
	public CODProperty findProperty(int id) {
		for(CODProperty prop : properties) {
			if (prop.getId() == id) return prop;
		}
		return null;
	}

	ODComponent findImage() {
		for(ODComponent child: children) {
			if (child instanceof CODImageComponent) return child;
		}
		return null;		
	}

	void display(int indent) {
		displayName(indent);
		displayPosition(indent);
		displayProperties(indent);
		displayChildren(indent);
	}

	void displayName(int indent) {
		// The part after the last '@' of toString tells instances apart; with Object's default
		// toString it is the hex hash code.
		padln(name + "  (" + toString().substring(toString().lastIndexOf('@') + 1) + ")", indent);
		padln("Type: " + componentType(), indent);
		padln("Name: " + componentName(), indent);
		padln("ID: " + id, indent);
	}

	void displayPosition(int indent) {
		padln("Left:   " + left, indent);
		padln("Top:    " + top, indent);
		padln("Right:  " + right, indent);
		padln("Bottom: " + bottom, indent);
	}

	void displayChildren(int indent) {
		padln("Children(" + children.size() + "):", indent);
		// Each child prints through its own display, so subclasses such as lines and text add
		// their details.
		for (ODComponent child: children) {
			child.display(indent + 1);
		}
	}
	
	void displayProperties(int indent) {
		padln("Properties(" + properties.size() + "):", indent);
		for (CODProperty prop: properties) {
			prop.display(indent + 1);
		}
	}

	String componentType() {
		for (CODProperty prop : properties) {
			// The first type property is cast to CODStringProperty; with none the result is "".
			if (prop.getId() == CODProperty.OD_PROP_TYPE) return ((CODStringProperty)prop).getValue(); 
		}
		return "";
	}
	
	String componentName() {
		for (CODProperty prop : properties) {
			if (prop.getId() == CODProperty.OD_PROP_NAME) return ((CODStringProperty)prop).getValue(); 
		}
		return "";
	}
}
