/*
 * Describes a script variable by name, datatype, initial value, public flag, description and array
 * dimensions with their bounds.
 */
package com.dornenor.di.designsdk;

public interface UserVariable {

	String getName();

	void setName(String name);

	Datatype getDatatype();

	void setDatatype(Datatype datatype);

	String getInitialValue();

	void setInitialValue(String initialValue);

	boolean isPublic();

	void setPublic(boolean isPublic);

	String getDescription();

	void setDescription(String description);

	int getDimensionCount();

	void setDimensionCount(int dimensionCount);

	ArrayBounds getBounds(int index);

	public static enum Datatype {
		DOMDocument, DOMNode, DJExport, DJField,
		DJImport, DJMessage, DJComponent, DJRecord,
		DJRowSet, JavaObject, JavaVM, Object,
		Variant;

		/**
		 * Compares against constant names ignoring case, so "domnode" gives DOMNode; null or an
		 * unmatched name falls back to Variant rather than throwing, unlike valueOf.
		 */
		public static Datatype valueOfV9Datatype(String v9DatatypeName) {
			if (v9DatatypeName == null) {
				return Variant;
			}
			for (Datatype type : values()) {
				if (v9DatatypeName.equalsIgnoreCase(type.name())) {
					return type;
				}
			}
			return Variant;
		}

	}

	public static interface ArrayBounds {
		int getLowerBound();
		void setLowerBound(int lowerBound);
		int getUpperBound();
		void setUpperBound(int upperBound);
	}

}
