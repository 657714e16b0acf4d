/*
 * Read-only variable description built from a name, a public flag and a datatype string converted
 * by UserVariable.Datatype.valueOfV9Datatype. It holds only those three values; the other getters
 * report no initial value, description, dimensions or bounds.
 */
package com.dornenor.di.designsdk.ezscript;

import com.dornenor.di.designsdk.UserVariable;

public class ScriptVariable implements UserVariable {
	private String name;
	private boolean pub;
	private Datatype datatype;
		
	public ScriptVariable(String name, boolean pub, String datatype) {
		this.name = name;
		this.pub = pub;
		this.datatype = UserVariable.Datatype.valueOfV9Datatype(datatype);
	}

	public String getName() {
		return name;
	}

	/**
	 * Fields are fixed at construction; this setter and the others below change nothing.
	 */
	public void setName(String name) {
	}

	public Datatype getDatatype() {
		return datatype;
	}

	public void setDatatype(Datatype datatype) {
	}

	public String getInitialValue() {
		return null;
	}

	public void setInitialValue(String value) {
	}

	public boolean isPublic() {
		return pub;
	}

	public void setPublic(boolean isPublic) {
	}

	public String getDescription() {
		return null;
	}

	public void setDescription(String desc) {
	}

	public int getDimensionCount() {
		return 0;
	}

	public void setDimensionCount(int dims) {
	}

	public ArrayBounds getBounds(int dim) {
		return null;
	}
}
