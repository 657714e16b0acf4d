/*
 * Builds a fixed snapshot of one option from native storage. The constructor reads each property
 * through its own static native call keyed by ref, control number and option index, then copies
 * the allowable values one by one. Fields are set only in the constructor, so later native changes
 * do not show in an existing entry. optionCount is the public way to learn how many options a
 * control has.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.OptionInfo;

import java.util.ArrayList;

/**
 * @exclude
 * Implementation of the option interface.
 */
public class OptionEntry extends OptionInfo {

	/**
	 * Package-private, so only code in this package creates entries.
	 */
	OptionEntry (int ref, int controlNumber, int idx) {
		name = optionName(ref, controlNumber, idx);
		alias = optionAlias(ref, controlNumber, idx);
		description = optionDescription(ref, controlNumber, idx);
		defaultValue = optionDefaultValue(ref, controlNumber, idx);
		minValue = optionMinValue(ref, controlNumber, idx);
		maxValue = optionMaxValue(ref, controlNumber, idx);
		beforeConnect = optionSetBeforeConnect(ref, controlNumber, idx);
		afterConnect = optionSetAfterConnect(ref, controlNumber, idx);
		afterMap = optionSetAfterMap(ref, controlNumber, idx);
		editable = optionEditable(ref, controlNumber, idx);
		// The native int is used as an index into OptionType.values(), so the native numbering
		// must follow the enum's declaration order. For example, 2 picks the third constant, and a
		// value outside the range throws ArrayIndexOutOfBoundsException.
		type = OptionType.values()[optionType(ref, controlNumber, idx)];
		visible = optionVisible(ref, controlNumber, idx);
		saveable = optionSaveable(ref, controlNumber, idx);
		encrypted = optionEncrypted(ref, controlNumber, idx);
		int avcount = optionAllowableValueCount(ref, controlNumber, idx);
		// A new list is always created, so an option with a count of 0 gets an empty list rather
		// than null. Each value takes three native calls, for its name, value and description.
		allowableValues = new ArrayList<AllowableValue>();
		for (int vidx = 0; vidx < avcount; ++ vidx) {
			String vname = optionAllowableValueName(ref, controlNumber, idx, vidx);
			String vvalue = optionAllowableValue(ref, controlNumber, idx, vidx);
			String vdesc = optionAllowableValueDescription(ref, controlNumber, idx, vidx);
			allowableValues.add(new AllowableValue(vname, vvalue, vdesc));
		}
	}

	public static native int optionCount(int ref, int controlNumber);

	private static native String optionName(int ref, int controlNumber, int idx);
	private static native String optionAlias(int ref, int controlNumber, int idx);
	private static native String optionDescription(int ref, int controlNumber, int idx);
	private static native String optionDefaultValue(int ref, int controlNumber, int idx);
	private static native String optionMinValue(int ref, int controlNumber, int idx);
	private static native String optionMaxValue(int ref, int controlNumber, int idx);
	private static native int optionType(int ref, int controlNumber, int idx);
	private static native boolean optionSetBeforeConnect(int ref, int controlNumber, int idx);
	private static native boolean optionSetAfterConnect(int ref, int controlNumber, int idx);
	private static native boolean optionSetAfterMap(int ref, int controlNumber, int idx);
	private static native boolean optionEditable(int ref, int controlNumber, int idx);
	private static native boolean optionVisible(int ref, int controlNumber, int idx);
	private static native boolean optionSaveable(int ref, int controlNumber, int idx);
	private static native boolean optionEncrypted(int ref, int controlNumber, int idx);
	private static native int optionAllowableValueCount(int ref, int controlNumber, int idx);
	private static native String optionAllowableValueName(int ref, int controlNumber, int idx, int valueIdx);
	private static native String optionAllowableValue(int ref, int controlNumber, int idx, int valueIdx);
	private static native String optionAllowableValueDescription(int ref, int controlNumber, int idx, int valueIdx);
}
