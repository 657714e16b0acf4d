/*
 * Gives Java access to the recognition rules of one control by forwarding every call to static
 * native functions keyed by a map reference and a control number. No rule data is kept in Java.
 * The per-rule getters and setters act on whichever rule the native side currently has selected,
 * so a caller must call setRulePosition before reading or writing a rule's name, condition or
 * other settings. duplicateInto relies on that selection to copy rules one by one into another
 * RecognitionRuleRep. The ruleset name and description are constants, and their setters always
 * throw.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Control-level set of recognition rules, addressed by a map reference and a
 * control number. The ruleset itself has a fixed name and description; the
 * rules are read and changed through the currently selected rule position.
 */
public class RecognitionRules implements RecognitionRuleRep {
	/**
	 * This pair is passed unchanged to every native call, so two instances built with the same
	 * values address the same native ruleset and share its selected rule.
	 */
	private int ref, controlNumber;
	
	/**
	 * Neither handle is checked here; a bad reference only shows up when a native call is made.
	 */
	public RecognitionRules( int ref, int controlNumber ) {
		this.ref = ref;
		this.controlNumber = controlNumber;
	}

	/**
	 * Copy this ruleset's discriminator settings and rules into another RecognitionRuleRep.
	 * @param dest the target of the operation.
	 * @throws DesignSdkException if the copy operation fails.
	 */
	void duplicateInto(RecognitionRuleRep dest) throws DesignSdkException {
		// The discriminator record and field belong to the whole ruleset, so they are copied once,
		// before any rule.
		dest.setDiscriminatorRecord(this.getDiscriminatorRecord());
		dest.setDiscriminatorField(this.getDiscriminatorField());

		// The count is asked from the native side on each pass rather than cached.
		for(int i = 0; i < this.ruleCount(); i++) {
			// Inserting at i before selecting it keeps the source order: a source with three rules
			// produces adds at 0, 1 and 2 in dest.
			dest.addRule(i);
			// Both selections must move to i, because the getters read the selected source rule
			// and the setters write the selected dest rule. When there is at least one rule, the
			// source is left pointing at its last rule afterwards.
			this.setRulePosition(i);
			dest.setRulePosition(i);
			dest.setName(this.getName());
			dest.setDescription(this.getDescription());
			dest.setRecordName(this.getRecordName());
			// The operator, low value and high value are written together because the condition
			// has only this combined setter.
			dest.setCondition(this.getOperator(), this.getLowValue(), this.getHighValue());
			dest.setCaseSensitive(this.isCaseSensitive());
		}
	}

	public int ruleCount() {
		// The count comes from the native side on each call, so it reflects adds and deletes made
		// through any instance with the same handles.
		return nGetRecognitionRuleCount(ref, controlNumber);
	}

	public void addRule(int pos) throws DesignSdkException {
		nAddRecognitionRule(ref, controlNumber, pos);
	}

	public void deleteRule(int pos) throws DesignSdkException {
		nDeleteRecognitionRule(ref, controlNumber, pos);
	}

	public void moveRule(int pos, int newPos) throws DesignSdkException {
		nMoveRecognitionRule(ref, controlNumber, pos, newPos);
	}

	public void clearRules() throws DesignSdkException {
		nClearRecognitionRules(ref, controlNumber);
	}

	public int getRulePosition() {
		return nGetRecognitionRulePosition(ref, controlNumber);
	}

	public void setRulePosition(int position) throws DesignSdkException {
		nSetRecognitionRulePosition(ref, controlNumber, position);
	}

	/**
	 * This selects a rule by its name instead of by index, using a separate native lookup.
	 */
	public void setRulePosition(String name) throws DesignSdkException {
		nSetRecognitionRulePositionByName(ref, controlNumber, name);
	}

	public String getName() throws DesignSdkException {
		return nGetRecognitionRuleName(ref, controlNumber);
	}

	public void setName(String name) throws DesignSdkException {
		nSetRecognitionRuleName(ref, controlNumber, name);
	}

	public boolean isCaseSensitive() throws DesignSdkException {
		return nIsRecognitionRuleCaseSensitive(ref, controlNumber);
	}

	public void setCaseSensitive(boolean b) throws DesignSdkException {
		nSetRecognitionRuleCaseSensitive(ref, controlNumber, b);
	}

	public String getDescription() throws DesignSdkException {
		return nGetRecognitionRuleDescription(ref, controlNumber);
	}

	public void setDescription(String description)
			throws DesignSdkException {
		nSetRecognitionRuleDescription(ref, controlNumber, description);
	}

	public String getHighValue() throws DesignSdkException {
		return nGetRecognitionRuleHighValue(ref, controlNumber);
	}

	public String getLowValue() throws DesignSdkException {
		return nGetRecognitionRuleLowValue(ref, controlNumber);
	}

	public RecognitionRule.Operator getOperator() throws DesignSdkException {
		// The native side returns the operator as an int, which is mapped back to the enum here;
		// setCondition uses getIntValue for the opposite direction.
		return RecognitionRule.Operator.valueOf(nGetRecognitionRuleOperator(ref, controlNumber));
	}

	public void setCondition(RecognitionRule.Operator operator, String lowValue,
			String highValue) throws DesignSdkException {
		// A null operator fails with a NullPointerException on getIntValue, before any native
		// call.
		nSetRecognitionRuleCondition(ref, controlNumber, operator.getIntValue(), lowValue, highValue);
	}

	public String getRecordName() throws DesignSdkException {
		return nGetRecognitionRuleRName(ref, controlNumber);
	}

	public void setRecordName(String name) throws DesignSdkException {
		nSetRecognitionRuleRName(ref, controlNumber, name);
	}

	public String getDiscriminatorField() throws DesignSdkException {
		return nGetRecognitionRuleDiscriminatorField(ref,
				controlNumber);
	}

	public void setDiscriminatorField(String field)
			throws DesignSdkException {
		nSetRecognitionRuleDiscriminatorField(ref, controlNumber,
				field);
	}

	public String getDiscriminatorRecord() throws DesignSdkException {
		return nGetRecognitionRuleDiscriminatorRecord(ref,
				controlNumber);
	}

	public void setDiscriminatorRecord(String record)
			throws DesignSdkException {
		nSetRecognitionRuleDiscriminatorRecord(ref, controlNumber,
				record);
	}
	
	// the control-level ruleset has a fixed name and description
	public String getRulesetName() { return "Default ruleset"; }
	/**
	 * This throws the unchecked UnsupportedOperationException, not the declared
	 * DesignSdkException, so callers catching only DesignSdkException will not catch it.
	 */
	public void setRulesetName(String name) throws DesignSdkException { throw new UnsupportedOperationException("Unable to change name of control-level recognition ruleset"); }
	public String getRulesetDescription() { return ""; }
	public void setRulesetDescription(String description) { throw new UnsupportedOperationException("Unable to change description of control-level recognition ruleset"); }

	// Native accessors, keyed by map reference and control number.
	private static native int nGetRecognitionRuleCount(int mapRef, int controlNumber);
	/**
	 * The selected-rule index lives on the native side, keyed by map reference and control number;
	 * the rule-level accessors below take no position and depend on it.
	 */
	private static native int nGetRecognitionRulePosition(int mapRef,
			int controlNumber);
	private static native void nSetRecognitionRulePosition(int mapRef,
			int controlNumber, int position);
	private static native void nSetRecognitionRulePositionByName(int mapRef,
			int controlNumber, String name);
	private static native String nGetRecognitionRuleName(int mapRef,
			int controlNumber);
	private static native void nSetRecognitionRuleName(int mapRef,
			int controlNumber, String name);
	private static native String nGetRecognitionRuleDescription(int mapRef,
			int controlNumber);
	private static native void nSetRecognitionRuleDescription(int mapRef,
			int controlNumber, String description);
	private static native String nGetRecognitionRuleRName(int mapRef,
			int controlNumber);
	private static native void nSetRecognitionRuleRName(int mapRef,
			int controlNumber, String name);
	private static native String nGetRecognitionRuleLowValue(int mapRef,
			int controlNumber);
	private static native String nGetRecognitionRuleHighValue(int mapRef,
			int controlNumber);
	private static native int nGetRecognitionRuleOperator(int mapRef,
			int controlNumber);
	private static native void nSetRecognitionRuleCondition(int mapRef,
			int controlNumber, int operator, String lowValue, String highValue);
	private static native boolean nIsRecognitionRuleCaseSensitive(int mapRef,
			int controlNumber);
	private static native void nSetRecognitionRuleCaseSensitive(int mapRef,
			int controlNumber, boolean caseSensitive);
	/**
	 * Add, delete and move take explicit positions rather than using the selected rule.
	 */
	private static native void nAddRecognitionRule(int mapRef, int controlNumber,
			int pos);
	private static native void nDeleteRecognitionRule(int mapRef, int controlNumber,
			int pos);
	private static native void nMoveRecognitionRule(int mapRef, int controlNumber,
			int pos, int newPos);
	private static native void nClearRecognitionRules(int mapRef,
			int controlNumber);
	private static native String nGetRecognitionRuleDiscriminatorField(
			int mapRef, int controlNumber);
	private static native void nSetRecognitionRuleDiscriminatorField(
			int mapRef, int controlNumber, String field);
	private static native String nGetRecognitionRuleDiscriminatorRecord(
			int mapRef, int controlNumber);
	private static native void nSetRecognitionRuleDiscriminatorRecord(
			int mapRef, int controlNumber, String record);
}
