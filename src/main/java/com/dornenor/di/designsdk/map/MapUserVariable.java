/*
 * Gives Java access to one user variable kept in native storage, addressed by the pair ref and
 * idx. Every getter and setter passes that pair straight to a matching static native call, so the
 * Java object holds no copy of the variable's data. The nested ArrayBounds adds a dimension number
 * to reach that dimension's lower and upper bounds. duplicateInto copies all fields to another
 * variable through the public interface, and setIndex lets one object point at a different slot.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.UserVariable;

/**
 * @exclude
 * Implementation of the {@link UserVariable} interface.
 *
 */
public class MapUserVariable implements UserVariable {

	/**
	 * ArrayBounds implementation
	 */
	public class ArrayBounds implements UserVariable.ArrayBounds {
		/**
		 * Same ref and idx as the owning variable, copied when the view is built, plus the
		 * zero-based dimension this view reads and writes.
		 */
		private int ref;
		private int idx;
		private int dim;

		ArrayBounds (int ref, int idx, int dim) {
			this.ref = ref;
			this.idx = idx;
			this.dim = dim;
		}

		public int getLowerBound () {
			return nGetLowerBound(ref, idx, dim);
		}
		public void setLowerBound(int lbound) {
			nSetLowerBound(ref, idx, dim, lbound);
		}
		public int getUpperBound() {
			return nGetUpperBound(ref, idx, dim);
		}
		public void setUpperBound(int ubound) {
			nSetUpperBound(ref, idx, dim, ubound);
		}

	}

	/**
	 * ref and idx together name the variable in native storage, and every native call below takes
	 * both.
	 */
	private int ref;
	private int idx;

	/**
	 * The dimension count is written to the target before the loop, so the target's getBounds
	 * accepts each dim. Bounds are copied only where this variable's getBounds is non-null.
	 */
	void duplicateInto (UserVariable var) {
		var.setName(this.getName());
		var.setDatatype(this.getDatatype());
		var.setInitialValue(this.getInitialValue());
		var.setDescription(this.getDescription());
		var.setPublic(this.isPublic());
		int dimCount = this.getDimensionCount();
		var.setDimensionCount(dimCount);
		if (dimCount > 0) {
			for (int dim = 0; dim < dimCount; dim++) {
				UserVariable.ArrayBounds bounds = this.getBounds(dim);
				if (bounds != null) {
					UserVariable.ArrayBounds varBounds = var.getBounds(dim);
					varBounds.setLowerBound(bounds.getLowerBound());
					varBounds.setUpperBound(bounds.getUpperBound());
				}
			}
		}
	}

	@Override
	public String getName() {
		return nGetName (ref, idx);
	}

	@Override
	public void setName(String name) {
		nSetName (ref, idx, name);
	}

	@Override
	public Datatype getDatatype() {
		// The native side returns the datatype as a string, which valueOfV9Datatype turns into the
		// enum.
		return Datatype.valueOfV9Datatype(nGetDatatype (ref, idx));
	}

	@Override
	public void setDatatype(Datatype datatype) {
		// Writes the enum constant's name; a null datatype throws NullPointerException here.
		nSetDatatype (ref, idx, datatype.name());
	}

	@Override
	public String getInitialValue() {
		return nGetValue (ref, idx);
	}

	@Override
	public void setInitialValue(String value) {
		nSetValue (ref, idx, value);
	}

	@Override
	public boolean isPublic() {
		return nIsPublic (ref, idx);
	}

	@Override
	public void setPublic(boolean isPublic) {
		nSetPublic (ref, idx, isPublic);
	}

	@Override
	public String getDescription() {
		return nGetDescription (ref, idx);
	}

	@Override
	public void setDescription(String desc) {
		nSetDescription (ref, idx, desc);
	}

	@Override
	public int getDimensionCount() {
		return nGetArrayCount (ref, idx);
	}

	@Override
	public void setDimensionCount(int dims) {
		// Counts above 3 are cut to 3, so 5 becomes 3; smaller values, negatives included, pass
		// through unchanged.
		if (dims > 3) dims = 3;
		nSetArrayCount (ref, idx, dims);
	}

	@Override
	public ArrayBounds getBounds(int dim) {
		// Valid dims run from 0 to count-1. With a count of 2, dims 0 and 1 get a view and 2 or -1
		// get null. Each call builds a fresh view.
		if (dim >= 0 && dim < getDimensionCount()) {
			return new ArrayBounds(ref, idx, dim);
		} else {
			return null;
		}
	}
	
	MapUserVariable (int ref, int idx) {
		this.ref = ref;
		this.idx = idx;
	}
	/**
	 * Points this object at another slot under the same ref; ArrayBounds views made earlier keep
	 * the old idx.
	 */
	void setIndex (int idx ) {
		this.idx = idx;
	}

	int getRef() { return ref; }
	int getIdx() { return idx; }

    private static native String nGetName (int ref, int idx);
    private static native void nSetName (int ref, int idx, String name);
    private static native String nGetDatatype (int ref, int idx);
    private static native void nSetDatatype (int ref, int idx, String datatype);
    private static native boolean nIsPublic (int ref, int idx);
    private static native void nSetPublic (int ref, int idx, boolean isPublic);
    private static native String nGetValue (int ref, int idx);
    private static native void nSetValue (int ref, int idx, String value);
    private static native String nGetDescription (int ref, int idx);
    private static native void nSetDescription (int ref, int idx, String desc);
    private static native int nGetArrayCount (int ref, int idx);
    private static native void nSetArrayCount (int ref, int idx, int dims);
    private static native int nGetLowerBound(int ref, int idx, int dim);
    private static native void nSetLowerBound(int ref, int idx, int dim, int lbound);
    private static native int nGetUpperBound(int ref, int idx, int dim);
    private static native void nSetUpperBound(int ref, int idx, int dim, int ubound);

}
