/*
 * Groups exposes the groups of a map record through GroupRep, in two variants that share the
 * native handle pair stored in the base class. V10Groups forwards each getter and setter to static
 * native functions keyed by ref and controlNumber, and lazily builds one GroupFields and one
 * rulesets helper, reusing them on later calls. GroupFields narrows field counting, positioning,
 * moving and clearing to group-level natives and inherits the rest from Fields.V10Fields. V9Groups
 * presents one fixed group derived from a weakly held Records: count 1, position 0, type Sequence,
 * occurrences 1..1. Its setters, add, delete and rule or discriminator changes throw, and its
 * field access is delegated to that Records.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Abstract base holding the native handle and control number that every native call in both
 * variants receives.
 */
public abstract class Groups implements GroupRep, Serializable {

	/**
	 * Stores the pair as given with no validation, so a bad handle only shows up when the first
	 * native call runs.
	 */
	public Groups(int ref, int controlNumber) {
		this.ref = ref;
		this.controlNumber = controlNumber;
	}
	
	/**
	 * None of the group natives below take a group index, so each one acts on the group currently
	 * selected by the position natives.
	 */
	private static native int nGetCount(int ref, int controlNumber);
	private static native int nGetPosition(int ref, int controlNumber);
	private static native void nSetPosition(int ref, int controlNumber, int pos); 
	private static native void nSetPositionByName(int ref, int controlNumber, String name);

	private static native String nGetName(int ref, int controlNumber);
	private static native void nSetName(int ref, int controlNumber, String name); 

	private static native int nGetType(int ref, int controlNumber);
	private static native void nSetType(int ref, int controlNumber, int datatype);

	private static native long nGetMinOccurs(int ref, int controlNumber);
	private static native void nSetMinOccurs(int ref, int controlNumber, long minOccurs); 

	private static native long nGetMaxOccurs(int ref, int controlNumber);
	private static native void nSetMaxOccurs(int ref, int controlNumber, long maxOccurs); 

	private static native void nAdd(int ref, int controlNumber, String name) throws DesignSdkException; 
	private static native void nDelete(int ref, int controlNumber) throws DesignSdkException; 
	private static native void nMove(int ref, int controlNumber, int pos) throws DesignSdkException; 

	private static native int nGetFieldCount(int ref, int controlNumber);
	private static native int nGetFieldPosition(int ref, int controlNumber);
	private static native void nSetFieldPosition(int ref, int controlNumber, int pos); 
	private static native void nSetFieldPositionByName(int ref, int controlNumber, String name); 
	private static native void nMoveField(int ref, int controlNumber, int newPosition) throws DesignSdkException; 
	private static native void nMoveFieldToGroup(int ref, int controlNumber, int group, int newFieldPosition) throws DesignSdkException; 
	
	private static native void nClearFields(int ref, int controlNumber) throws DesignSdkException; 

	private static native String nGetRuleset(int ref, int controlNumber);
	private static native void nSetRuleset(int ref, int controlNumber, String rulesetName) throws DesignSdkException; 

	private static native String nGetDiscriminator(int ref, int controlNumber);
	private static native void nSetDiscriminator(int ref, int controlNumber, String path) throws DesignSdkException; 

	/**
	 * Each method here forwards straight to a native call except add, getFields and getRules,
	 * which add caching or a follow-up step.
	 */
	static class V10Groups extends Groups {

		
		V10Groups(int ref, int controlNumber) {
			super(ref, controlNumber);
		}

		@Override
		public int groupCount() {
			return nGetCount(ref, controlNumber);
		}

		@Override
		public int getGroupPosition() {
			return nGetPosition(ref, controlNumber);
		}

		@Override
		public void setGroupPosition(int pos) {
			nSetPosition(ref, controlNumber, pos);
		}

		@Override
		public void setGroupPositionByName(String name) {
			nSetPositionByName(ref, controlNumber, name);
		}

		@Override
		public FieldRep getFields() {
			// The first call creates the GroupFields and caches it in the fields field, so every
			// later call returns that same instance.
			if (fields == null) {
				fields = new GroupFields(ref, controlNumber);
			}
			return fields;
		}

		@Override
		public void moveField(int group, int pos) throws DesignSdkException {
			// Unlike GroupFields.move, this passes a target group index as well as a field
			// position, so the field can leave the current group.
			nMoveFieldToGroup(ref, controlNumber, group, pos);
		}

		@Override
		public String getName() {
			return nGetName(ref, controlNumber);
		}

		@Override
		public void setName(String name) {
			nSetName(ref, controlNumber, name);
		}

		@Override
		public GroupType getType() {
			return GroupType.typeFor(nGetType(ref, controlNumber));
		}

		@Override
		public void setType(GroupType type) {
			// A null type is stored as the Choice datatype and does not reach the native layer as
			// a null.
			nSetType(ref, controlNumber, type == null ? GroupType.Choice.getDatatype() : type.getDatatype());
		}

		@Override
		public long getMinOccurs() {
			return nGetMinOccurs(ref, controlNumber);
		}

		@Override
		public void setMinOccurs(long minOccurs) {
			nSetMinOccurs(ref, controlNumber, minOccurs);
		}

		@Override
		public long getMaxOccurs() {
			return nGetMaxOccurs(ref, controlNumber);
		}

		@Override
		public void setMaxOccurs(long maxOccurs) {
			nSetMaxOccurs(ref, controlNumber, maxOccurs);
		}

		@Override
		public void add(String name) throws DesignSdkException {
			nAdd(ref, controlNumber, name);
			// After the native add, the last group is selected so that later calls act on it; for
			// example, a count of 4 selects position 3.
			setGroupPosition(groupCount()-1);
		}

		@Override
		public void delete() throws DesignSdkException {
			nDelete(ref, controlNumber);
		}

		@Override
		public void move(int pos) throws DesignSdkException {
			nMove(ref, controlNumber, pos);
		}

		@Override
		public RecognitionRuleset getRules() {
			String rsname = nGetRuleset(ref, controlNumber);
			// A null or empty ruleset name means no rules, and the method returns null before the
			// rulesets helper is ever created.
			if (rsname == null || rsname.isEmpty()) {
				return null;
			}
			return getRulesets().getRecognitionRules(rsname);
		}

		@Override
		public void setRules(RecognitionRuleset rules) throws DesignSdkException {
			if (rules == null) {
				// Passing a null name to the native layer detaches the ruleset; otherwise only the
				// ruleset's name is stored, not the object.
				nSetRuleset(ref, controlNumber, null);
			} else {
				nSetRuleset(ref, controlNumber, rules.getRulesetName());
			}
		}

		@Override
		public String getDiscriminator() {
			return nGetDiscriminator(ref, controlNumber);
		}

		@Override
		public void setDiscriminator(String path) throws DesignSdkException {
			nSetDiscriminator(ref, controlNumber, path); 
		}

		/**
		 * Created on first use in getRulesets with the same ref and controlNumber, and reused
		 * afterwards.
		 */
		private Rulesets rulesets = null;
		private Rulesets getRulesets() {
			if (rulesets == null) {
				rulesets = new RulesetsImpl.V10Rulesets(ref, controlNumber);
			}
			return rulesets;
		}
		
		/**
		 * Cache filled by getFields.
		 */
		protected GroupFields fields = null;
	}

	/**
	 * This inner class is not static, and each instance is built by V10Groups.getFields with that
	 * group's handle pair; only the overrides below switch to group-scoped natives.
	 */
	class GroupFields extends Fields.V10Fields {
		
		GroupFields(int ref, int controlNumber) {
			super(ref, controlNumber);
		}
		
		@Override
		public int fieldCount() {
			return nGetFieldCount(ref, controlNumber);
		}
		
		@Override
		public void setFieldPosition(int pos) {
			nSetFieldPosition(ref, controlNumber, pos);
		}

		@Override
		public void setFieldPositionByName(String name) {
			nSetFieldPositionByName(ref, controlNumber, name);
		}
		
		@Override
		public void move(int newPosition) throws DesignSdkException {
			nMoveField(ref, controlNumber, newPosition);
		}

		@Override
		public int getFieldPosition() {
			return nGetFieldPosition(ref, controlNumber);
		}

		@Override
		public void clear() throws DesignSdkException {
			nClearFields(ref, controlNumber);
		}
	}
	
	/**
	 * Maps the older record layout, which has no separate groups, onto GroupRep as a single
	 * implicit group.
	 */
	static class V9Groups extends Groups {
		
		V9Groups(Records records) {
			super(records.getRef(), records.getControlNumber());
			// The Records is held weakly, so getFields and getName depend on that Records still
			// being reachable from elsewhere.
			this.records = new WeakReference<Records>(records);
		}

		@Override
		public int groupCount() {
			return 1;
		}

		@Override
		public int getGroupPosition() {
			return 0;
		}

		@Override
		public void setGroupPosition(int pos) {
			// Only index 0 exists, so selecting it does nothing and any other index throws.
			if (pos != 0) {
				throw new IndexOutOfBoundsException("Invalid group index");
			}
		}

		@Override
		public void move(int pos) {
			// Moving the only group to position 0 has no effect; every other position throws.
			if (pos != 0) {
				throw new IndexOutOfBoundsException("Invalid group position");
			}
		}


		@Override
		public RecognitionRuleset getRules() {
			// OK - may be null
			return null;
		}

		@Override
		public void setRules(RecognitionRuleset rules) {
			throw new UnsupportedOperationException("Unable to set group recognition rules for v9 schemas");
		}

		@Override
		public String getDiscriminator() {
			// OK - may be null
			return null;
		}

		@Override
		public void setDiscriminator(String path) {
			throw new UnsupportedOperationException("Unable to set group discriminator for v9 schemas");
		}

		@Override
		public void	setGroupPositionByName(String name) {
			// The name must equal the derived group name; for a record named Orders, only
			// Orders_group is accepted.
			if (!name.equals(getName())) {
				throw new IndexOutOfBoundsException("Unknown group name");
			}
		}

		@Override
		public FieldRep getFields() {
			return records.get().getFields();
		}

		@Override
		public void moveField(int group, int pos) throws DesignSdkException {
			// The group argument is ignored because only one group exists; the field moves to pos
			// within the record's own fields.
			getFields().move(pos);
		}

		@Override
		public String getName() {
			try {
				// The name is derived from the record name plus "_group"; if reading the record
				// name throws DesignSdkException, the fixed name unknown_group is returned
				// instead.
				return records.get().getName()+"_group";
			} catch (DesignSdkException ex) {
				return "unknown_group";
			}
		}

		@Override
		public void setName(String name) {
			throw new UnsupportedOperationException("set group name not allowed for v9 schemas");
		}

		@Override
		public GroupType getType() {
			// The single implicit group is always reported as a Sequence that occurs exactly once,
			// through getMinOccurs and getMaxOccurs.
			return GroupType.Sequence;
		}

		@Override
		public void setType(GroupType type) {
			throw new UnsupportedOperationException("set group type not allowed for v9 schemas");
		}

		@Override
		public long getMinOccurs() {
			return 1;
		}

		@Override
		public void setMinOccurs(long minOccurs) {
			throw new UnsupportedOperationException("set group minOccurs not allowed for v9 schemas");
		}

		@Override
		public long getMaxOccurs() {
			return 1;
		}

		@Override
		public void setMaxOccurs(long maxOccurs) {
			throw new UnsupportedOperationException("set group maxOccurs not allowed for v9 schemas");
		}

		@Override
		public void add(String name) {
			throw new UnsupportedOperationException("add group not allowed for v9 schemas");
		}

		@Override
		public void delete() {
			throw new UnsupportedOperationException("delete group not allowed for v9 schemas");
		}

		private WeakReference<Records> records;
	}
	

	/**
	 * Shared by both variants and by GroupFields; never changed after construction.
	 */
	protected int ref;
	protected int controlNumber;
}
