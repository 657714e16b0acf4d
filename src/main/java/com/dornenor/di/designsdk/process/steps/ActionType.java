package com.dornenor.di.designsdk.process.steps;

/**
 * Enumeration of possible actions for a step.
 * <p>
 * Not all step types support all of these actions, see 'ComponentStep.allowedActions' for the list of actions
 * available for components
 */
public enum ActionType {

	/**
	 * Connect operation
	 */
	Connect(1),
	/**
	 * Disconnect operation
	 */
	Disconnect(2),
	/**
	 * Begin transaction operation
	 */
	BeginTransaction(3),
	/**
	 * Prepare transaction operation
	 */
	PrepareTransaction(4),
	/**
	 * Commit transaction operation
	 */
	CommitTransaction(5),
	/**
	 * Rollback transaction operation
	 */
	RollbackTransaction(6),
	/**
	 * Get message operation
	 */
	GetMessage(7),
	/**
	 * Put message operation
	 */
	PutMessage(8),
	/**
	 * Get queue message operation
	 */
	GetQueueMessage(9),
	/**
	 * Put queue message operation
	 */
	PutQueueMessage(10),
	/**
	 * Execute operation
	 */
	Execute(11),
	/**
	 * Is connected operation
	 */
	IsConnected(12),
	/**
	 * Reset operation
	 */
	Reset(14);

	/**
	 * Fixed integration code for each constant. It is not the ordinal: the codes skip 13, so Reset
	 * is 14.
	 */
	private int value;

	ActionType(int v) {
		this.value = v;
	}

	/**
	 * Get the integration value of this enum.
	 * <p>
	 * The integration value is used to communicate with the integration server, the get/set action type native
	 * functions
	 * use this value to pass around the action data.
	 *
	 * @return The integration value
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Get enum value for an integer.
	 * <p>
	 * If this value couldn't be successfully parsed as an action type then null will be returned.
	 *
	 * @param v The integration value
	 * @return The enum value or null
	 */
	public static ActionType valueOf(int v) {
		// Linear scan over all constants. An unmatched code such as 0 or 13 returns null instead
		// of throwing, so callers must check for null.
		for (ActionType at : ActionType.values()) {
			if (at.getValue() == v) {
				return at;
			}
		}
		return null;
	}
}
