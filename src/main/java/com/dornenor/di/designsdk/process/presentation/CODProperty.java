/*
 * Base for component properties. Each property reads a schema integer and a numeric id, and
 * subclasses read their value after calling this deserialize. display prints one indented line
 * that maps the id to a label and appends whatever displayValue prints. The constants are the
 * known ids; ODComponent also uses them to build type, name and visible properties itself for
 * legacy records.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;

public abstract class CODProperty extends CObject {
	private int id;
	
	/**
	 * Ids are fixed offsets from OD_PROPERTY_BASE, and they must stay compile-time constants
	 * because the switch in display uses them as case labels.
	 */
	public static final int
        OD_PROPERTY_BASE                    = 0,
        OD_PROP_LINE                        = OD_PROPERTY_BASE + 10,
        OD_PROP_FILL                        = OD_PROPERTY_BASE + 20,
        OD_PROP_FONT                        = OD_PROPERTY_BASE + 30,
        OD_PROP_EDIT                        = OD_PROPERTY_BASE + 40,
        OD_PROP_EDIT_LABEL                  = OD_PROPERTY_BASE + 50,
        OD_PROP_ORIENTATION                 = OD_PROPERTY_BASE + 60,
        OD_PROP_FOLLOW_CONNECTION           = OD_PROPERTY_BASE + 70,
        OD_PROP_ANCHOR_ENDPOINTS            = OD_PROPERTY_BASE + 100,
        OD_PROP_HORIZ_ALIGNMENT             = OD_PROPERTY_BASE + 210,
        OD_PROP_VERT_ALIGNMENT              = OD_PROPERTY_BASE + 220,
        OD_PROP_WORDBREAK                   = OD_PROPERTY_BASE + 230,
        OD_PROP_MULTILINE                   = OD_PROPERTY_BASE + 240,
        OD_PROP_AUTOSIZE					= OD_PROPERTY_BASE + 250,
        OD_PROP_ORIENTATION_ENABLED         = OD_PROPERTY_BASE + 270,
        OD_PROP_TRANSPARENT                 = OD_PROPERTY_BASE + 310,
        OD_PROP_TRANSPARENT_COLOR           = OD_PROPERTY_BASE + 320,
        OD_PROP_TYPE                        = OD_PROPERTY_BASE + 340,
        OD_PROP_NAME                        = OD_PROPERTY_BASE + 350,
        OD_PROP_DESIGN_MODE                 = OD_PROPERTY_BASE + 360,
        OD_PROP_BKCOLOR                     = OD_PROPERTY_BASE + 370,
        OD_PROP_VISIBLE                     = OD_PROPERTY_BASE + 380,
        OD_PROP_LINE_SPACING				= OD_PROPERTY_BASE + 420;


	@Override
	void deserialize(CArchive ar) throws IOException {
		int schema = ar.readInt();
		// The schema is read only to advance the stream. The id is kept so that findProperty,
		// componentType and componentName can match on it.
		id = ar.readInt();
	}
	
	int getId() {
		return id;
	}
	
	/**
	 * Used when a property is built in code rather than read, as ODComponent does for legacy
	 * records.
	 */
	void setId(int id) {
		this.id = id;
	}
	
	void display(int indent) {
		pad(indent);
		
		String type;
		switch(id) {
		case OD_PROP_LINE: type = "Line"; break;
		case OD_PROP_FILL: type = "Fill"; break;
		case OD_PROP_FONT: type = "Font"; break;
		case OD_PROP_EDIT: type = "Edit"; break;
		case OD_PROP_EDIT_LABEL: type = "EditLabel"; break;
		case OD_PROP_ORIENTATION: type = "Orientation"; break;
		case OD_PROP_FOLLOW_CONNECTION: type = "Follow Connection"; break;
		case OD_PROP_ANCHOR_ENDPOINTS: type = "Anchor Endpoints"; break;
		case OD_PROP_HORIZ_ALIGNMENT: type = "Horizontal Alignment"; break;
		case OD_PROP_VERT_ALIGNMENT: type = "Vertical Alignment"; break;
		case OD_PROP_WORDBREAK: type = "Word Break"; break;
		case OD_PROP_MULTILINE: type = "Multiline"; break;
		case OD_PROP_AUTOSIZE: type = "Autosize"; break;
		case OD_PROP_ORIENTATION_ENABLED: type = "Orientation Enabled"; break;
		case OD_PROP_TRANSPARENT: type = "Transparent"; break;
		case OD_PROP_TRANSPARENT_COLOR: type = "Transparent Color"; break;
		case OD_PROP_TYPE: type = "Type"; break;
		case OD_PROP_NAME: type = "Name"; break;
		case OD_PROP_DESIGN_MODE: type = "Design Mode"; break;
		case OD_PROP_BKCOLOR: type = "BKColor"; break;
		case OD_PROP_VISIBLE: type = "Visible"; break;
		case OD_PROP_LINE_SPACING: type = "Line Spacing"; break;
		// An id with no label, such as 42, prints as "Unknown property type 42".
		default:
			type = "Unknown property type " + id;
		}
		
		System.out.print(type + ": ");
		// Subclasses print their value between the label and the newline. The default prints
		// nothing, so a string property shows only "Name: ".
		displayValue();
		System.out.println();
	}

	void displayValue() {
	}
}
