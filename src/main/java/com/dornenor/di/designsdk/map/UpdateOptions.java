package com.dornenor.di.designsdk.map;

/**
 * Represents various update/add updating behavior options for update targets.
 *
 */
public class UpdateOptions
{
	/**
	 * Only handles are stored. Every getter and setter reads or writes the engine directly, so no
	 * value is cached here.
	 */
	private int ref, controlNumber;

	/**
	 * Package-private. Instances come from TargetRep.getUpdateOptions, which builds a new one on
	 * each call.
	 */
	UpdateOptions(int ref, int controlNumber)
	{
		this.ref = ref;
		this.controlNumber = controlNumber;
	}

	/** Abstraction of the modes available for update targets */
	public enum Mode
	{
		/** Apply the first matching update, ignoring subsequent matches */
		FIRST(1),
		/** Apply every matching update */
		EVERY(2),
		/** Discard mode */
		DISCARD(4);

		/**
		 * These numbers are the codes exchanged with the engine through nGetUpdateMode and
		 * nSetUpdateMode. Changing them breaks that mapping.
		 */
		private int value;

		private Mode(int value) { this.value = value; }
		public int getValue() { return value; }
		/**
		 * Linear search over the three constants. A code that matches none, such as 3, yields null
		 * rather than an exception.
		 */
		public static Mode valueOf(int value)
		{
			for (Mode mode : Mode.values())
				if (value == mode.getValue())
					return mode;
			return null;
		}
	}

	/**
	 * Obtain the update implementation mode for the update target (first/every/discard).
	 *
	 * @return the mode, or null if the native value is unknown
	 */
	public Mode getMode() { return Mode.valueOf(nGetUpdateMode(ref, controlNumber)); }

	/**
	 * Set the update implementation mode for the update target (first/every/discard).
	 *
	 * @param mode the mode
	 */
	public void setMode(Mode mode) { nSetUpdateMode(ref, controlNumber, mode.getValue()); }

	/**
	 * Obtain the mismatch behavior.
	 *
	 * @return the mismatch behavior: true for adding mismatches, false for discarding mismatches
	 */
	public boolean isAddMismatch() { return nIsAddMismatch(ref, controlNumber); }

	/**
	 * Set the mismatch behavior.
	 *
	 * @param addMismatch true for adding mismatches, false for discarding mismatches
	 */
	public void setAddMismatch(boolean addMismatch) { nSetAddMismatch(ref, controlNumber, addMismatch); }

	/**
	 * Obtain the full-replacement behavior.
	 *
	 * @return the replacement behavior: true to replace the full record data on update, false for field-by-field
	 */
	public boolean isReplaceFullRecord() { return nIsReplaceFullRecord(ref, controlNumber); }

	/**
	 * Set the full-replacement behavior.
	 *
	 * @param replaceFullRecord true to replace the full record data on update, false for field-by-field
	 */
	public void setReplaceFullRecord(boolean replaceFullRecord) { nSetReplaceFullRecord(ref, controlNumber, replaceFullRecord); }

	/**
	 * Obtain the update-nulls behavior.
	 *
	 * @return the update-nulls behavior: true for updating nulls, false for discarding nulls
	 */
	public boolean isUpdateNullFields() { return nIsUpdateNullFields(ref, controlNumber); }

	/**
	 * Set the update-nulls behavior.
	 *
	 * @param updateNullFields true for updating nulls, false for discarding nulls
	 */
	public void setUpdateNullFields(boolean updateNullFields) { nSetUpdateNullFields(ref, controlNumber, updateNullFields); }

	private static native int nGetUpdateMode(int ref, int controlNumber);
	/**
	 * setMode calls getValue on its argument, so a null mode throws NullPointerException before
	 * this is reached.
	 */
	private static native void nSetUpdateMode(int ref, int controlNumber, int mode);
	private static native boolean nIsAddMismatch(int ref, int controlNumber);
	private static native void nSetAddMismatch(int ref, int controlNumber, boolean addMismatch);
	private static native boolean nIsReplaceFullRecord(int ref, int controlNumber);
	private static native void nSetReplaceFullRecord(int ref, int controlNumber, boolean replaceFullRecord);
	private static native boolean nIsUpdateNullFields(int ref, int controlNumber);
	private static native void nSetUpdateNullFields(int ref, int controlNumber, boolean updateNullFields);
}
