/*
 * Builds one option description by asking native code for each of its attributes and copying the
 * answers into the fields inherited from OptionInfo. The constructor reads the scalar attributes
 * first, then the allowable-value count, then each allowable value by index, so the entry holds
 * values read once at construction time. Every native call receives the same three integers that
 * identify the option.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.OptionInfo;

import java.util.ArrayList;

public class ProcessOptionEntry extends OptionInfo {
	/**
	 * The same pref, oref, oidx triple is passed unchanged to every native call; the options
	 * interface in this package passes an index from 0 to its option count minus one as oidx.
	 */
	public ProcessOptionEntry(int pref, int oref, int oidx) {
		name = nOptionName(pref, oref, oidx);
		alias = nOptionAlias(pref, oref, oidx);
		description = nOptionDescription(pref, oref, oidx);
		defaultValue = nOptionDefaultValue(pref, oref, oidx);
		minValue = nOptionMinValue(pref, oref, oidx);
		maxValue = nOptionMaxValue(pref, oref, oidx);
		beforeConnect = nOptionSetBeforeConnect(pref, oref, oidx);
		afterConnect = nOptionSetAfterConnect(pref, oref, oidx);
		afterMap = nOptionSetAfterMap(pref, oref, oidx);
		editable = nOptionEditable(pref, oref, oidx);
		// The native int is used as an ordinal into OptionType.values(), so 2 selects the third
		// constant, and a value outside that range throws ArrayIndexOutOfBoundsException.
		type = OptionType.values()[nOptionType(pref, oref, oidx)];
		visible = nOptionVisible(pref, oref, oidx);
		saveable = nOptionSaveable(pref, oref, oidx);
		encrypted = nOptionEncrypted(pref, oref, oidx);
		// A count of zero or less skips the loop and leaves allowableValues as an empty list.
		int avcount = nOptionAllowableValueCount(pref, oref, oidx);
		allowableValues = new ArrayList<AllowableValue>();
		// Each index makes three native calls, and entries are appended in native index order.
		for (int vidx = 0; vidx < avcount; vidx++) {
			String vname = nOptionAllowableValueName(pref, oref, oidx, vidx);
			String vvalue = nOptionAllowableValue(pref, oref, oidx, vidx);
			String vdesc = nOptionAllowableValueDescription(pref, oref, oidx, vidx);
			allowableValues.add(new AllowableValue(vname, vvalue, vdesc));
		}
	}

	private native static String nOptionName(int pref, int oref, int oidx);

	private native static String nOptionAlias(int pref, int oref, int oidx);

	private native static String nOptionDescription(int pref, int oref, int oidx);

	private native static String nOptionDefaultValue(int pref, int oref, int oidx);

	private native static String nOptionMinValue(int pref, int oref, int oidx);

	private native static String nOptionMaxValue(int pref, int oref, int oidx);

	private native static int nOptionType(int pref, int oref, int oidx);

	private native static boolean nOptionSetBeforeConnect(int pref, int oref, int oidx);

	private native static boolean nOptionSetAfterConnect(int pref, int oref, int oidx);

	private native static boolean nOptionSetAfterMap(int pref, int oref, int oidx);

	private native static boolean nOptionEditable(int pref, int oref, int oidx);

	private native static boolean nOptionVisible(int pref, int oref, int oidx);

	private native static boolean nOptionSaveable(int pref, int oref, int oidx);

	private native static boolean nOptionEncrypted(int pref, int oref, int oidx);

	private native static int nOptionAllowableValueCount(int pref, int oref, int oidx);

	private native static String nOptionAllowableValueName(int pref, int oref, int oidx, int vidx);

	private native static String nOptionAllowableValue(int pref, int oref, int oidx, int vidx);

	private native static String nOptionAllowableValueDescription(int pref, int oref, int oidx,
			int vidx);
}
