/*
 * IntermediateTarget models intermediate map objects, namely temp targets, several lookup kinds
 * and joins, as SourceControl subclasses, each tagged with an IntermediateType fixed at
 * construction and always at version V10. Static factories resolve a native control number from an
 * index or a name, read its type code, and build the matching private subclass. JoinIntermediate
 * adds a join type, a left side and a distinct flag stored natively, and copies them in
 * duplicateInto after the base copy. createDataset marks the dataset's session as a source, and
 * the name-list helpers let native code fill a fresh ArrayList.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;

import java.util.ArrayList;
import java.util.List;

public abstract class IntermediateTarget extends SourceControl implements TargetInterface {

	/**
	 * intVal is the type code used by the native layer, and jsonType is a short string label for
	 * each kind.
	 */
	public enum IntermediateType {
		RowsetTarget(0, "temp_target"), 
		FlatfileLookup(1, "flatfile"), 
		IncoreLookup(2, "incore"), 
		DynamicSqlLookup(3, "dynamic_sql"),
		OneToManyLookup(4, "one_to_many"),
		Join(5, "join")
		;
		
		IntermediateType(int intVal, String jsonType) {
			this.intVal = intVal;
			this.jsonType = jsonType;
		}
		
		String getJsonType() {
			return jsonType;
		}
		
		public int getIntVal() {
			return intVal;
		}

		/**
		 * Linear search by native code that returns null for a code with no constant; for example,
		 * 6 gives null and 5 gives Join.
		 */
		static IntermediateType valueOf(int iv) {
			for(IntermediateType it : IntermediateType.values()) {
				if (iv == it.intVal) {
					return it;
				}
			}
			return null;
		}
		
		
		private int intVal; 
		private String jsonType;
	}

	/**
	 * Constructors are private, so instances come only from create, which picks the subclass from
	 * the native type code.
	 */
	public static class TempTarget extends IntermediateTarget {
		private TempTarget(int ref, int controlNumber) {
			super(ref, controlNumber, IntermediateType.RowsetTarget);
		}
	}

	public static class FlatFileLookup extends IntermediateTarget {
		private FlatFileLookup(int ref, int controlNumber) {
			super(ref, controlNumber, IntermediateType.FlatfileLookup);
		}
	}

	public static class IncoreLookup extends IntermediateTarget {
		private IncoreLookup(int ref, int controlNumber) {
			super(ref, controlNumber, IntermediateType.IncoreLookup);
		}
	}

	public static class DynamicSqlLookup extends IntermediateTarget {
		private DynamicSqlLookup(int ref, int controlNumber) {
			super(ref, controlNumber, IntermediateType.DynamicSqlLookup);
		}
	}

	public static class OneToManyLookup extends IntermediateTarget {
		private OneToManyLookup(int ref, int controlNumber) {
			super(ref, controlNumber, IntermediateType.OneToManyLookup);
		}
	}

	public static class JoinIntermediate extends IntermediateTarget {

		private JoinIntermediate(int ref, int controlNumber) {
			super(ref, controlNumber, IntermediateType.Join);
		}

		@Override
		void duplicateInto(ControlCommon target) throws DesignSdkException {
			// The base state is copied first, then the join settings; the cast requires target to
			// be a JoinIntermediate.
			super.duplicateInto(target);
			JoinIntermediate ji = (JoinIntermediate)target;
			ji.setJoinType(getJoinType());
			ji.setDistinct(isDistinct());
			ji.setLeftSide(getLeftSide());
		}

		public enum JoinType { Inner, LeftOuter, RightOuter, FullOuter }; 

		public JoinType getJoinType() {
			// The native value is used as an index into values(); for example, 2 gives RightOuter.
			return JoinType.values()[nGetJoinType(ref, controlNumber)];
		}

		public void setJoinType(JoinType type) {
			// A null join type is stored as Inner.
			if (type == null) {
				type = JoinType.Inner;
			}
			// The loop finds the constant's index in values(), which is the inverse of
			// getJoinType; for example, FullOuter is stored as 3.
			for (int i = 0; i < JoinType.values().length; ++i) {
				if (JoinType.values()[i] == type) {
					nSetJoinType(ref, controlNumber, i);
					return;
				}
			}
		}

		public String getLeftSide() {
			return nGetJoinLeftSide(ref, controlNumber);
		}

		public void setLeftSide(String leftside) {
			nSetJoinLeftSide(ref, controlNumber, leftside);
		}

		public boolean isDistinct() {
			return nIsJoinDistinct(ref, controlNumber);
		}

		public void setDistinct(boolean distinct) {
			nSetJoinDistinct(ref, controlNumber, distinct);
		}
	}

	IntermediateTarget(int ref, int controlNumber, IntermediateType type) {
		super(ref, controlNumber, ArtifactVersion.V10);
		this.type = type;
	}

	public IntermediateType getType() {
		return type;
	}

	@Override
	public NamedDataset createDataset() throws DesignSdkException {
		// After building the base dataset, its session type is set to source.
		NamedDataset ds = createAbstractDataset();
		ds.getDataset().getSessionInfo().setType(SessionInfo.SessionType.source);
		return ds;
	}

	static IntermediateTarget intermediateFor(int ref, int idx) {
		// The position is converted to a control number, and create then reads the type code for
		// that number.
		int cnum = nGetIntermediateRef(ref, idx);
		IntermediateType.valueOf(nGetIntermediateType(ref, cnum));
		return create(ref, cnum);
	}

	static IntermediateTarget intermediateFor(int ref, String name) {
		int cnum = nGetIntermediateRefForName(ref, name);
		// The native lookup returns -1 when no intermediate has that name, and the method then
		// returns null.
		return cnum == -1 ? null : create(ref, cnum);
	}

	static IntermediateTarget create(int ref, int cnum) {
		// The native type code for the control number selects which subclass is built, for example
		// code 3 builds a DynamicSqlLookup.
		IntermediateType type = IntermediateType.valueOf(nGetIntermediateType(ref, cnum));
		switch (type) {
		case RowsetTarget:
			return new TempTarget(ref, cnum);
		case FlatfileLookup:
			return new FlatFileLookup(ref, cnum);
		case IncoreLookup:
			return new IncoreLookup(ref, cnum);
		case DynamicSqlLookup:
			return new DynamicSqlLookup(ref, cnum);
		case OneToManyLookup:
			return new OneToManyLookup(ref, cnum);
		case Join:
			return new JoinIntermediate(ref, cnum);
		}
		return null;
	}

	static List<String> getLookupNames(int ref) {
		List<String> list = new ArrayList<String>();
		// The native call appends names to the list passed in, so the caller always gets a new
		// list, empty if nothing was added.
		nGetLookupNames(ref, list);
		return list;
	}

	static List<String> getTempTargetNames(int ref) {
		List<String> list = new ArrayList<String>();
		nGetTempTargetNames(ref, list);
		return list;
	}

	static void remove(IntermediateTarget it) {
		nRemove(it.getRef(), it.getControlNumber());
	}

	static native int nGetIntermediateCount(int ref);
	static native void nMove(int ref, int index, int newPosition);
	static native void nRemove(int ref, int controlNumber);
	
	private static native int nGetIntermediateRef(int ref, int idx);
	private static native int nGetIntermediateRefForName(int ref, String name);
	private static native int nGetIntermediateType(int ref, int controlNumber);
	private static native void nGetLookupNames(int ref, List<String> names);
	private static native void nGetTempTargetNames(int ref, List<String> names);
	private static native int nGetJoinType(int ref, int controlNumber);
	private static native void nSetJoinType(int ref, int controlNumber, int joinType); 
	private static native String nGetJoinLeftSide(int ref, int controlNumber);
	private static native void nSetJoinLeftSide(int ref, int controlNumber, String leftSide); 
	private static native boolean nIsJoinDistinct(int ref, int controlNumber);
	private static native void nSetJoinDistinct(int ref, int controlNumber, boolean distinct); 

	/**
	 * Set once by the constructor from the subclass and returned by getType.
	 */
	private IntermediateType type;
}
