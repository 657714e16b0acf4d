package com.dornenor.di.designsdk.process.steps;

/**
 * Represents information about a parameter for a component action
 */
public class ComponentActionParameterInfo {

	/**
	 * Only the coordinates are held. Every getter asks the server, so it reflects the step's
	 * current state.
	 */
	private int ref;
	private ComponentStep step;
	private int parameterNum;

	/**
	 * The parameter type
	 */
	enum ParameterType {
		/**
		 * String parameter type
		 */
		STRING(1),
		/**
		 * Script parameter type
		 */
		EXPRESSION(2),
		/**
		 * Boolean parameter type
		 */
		BOOLEAN(3),
		/**
		 * ISMessage parameter type
		 */
		MESSAGE(4);

		/**
		 * These codes match the integers returned by nGetType.
		 */
		private int value;

		ParameterType(int v) {
			this.value = v;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * Get enum value for an integer.
		 * 
		 * @param v The integration value
		 * @return The enum value or null
		 */
		static ParameterType valueOf(int v) {
			// Returns null for any code outside 1 to 4.
			for (ParameterType pt : ParameterType.values()) {
				if (pt.getValue() == v) {
					return pt;
				}
			}
			return null;
		}
	}
	
	/**
	 * Get information about a component action parameter
	 */
	public ComponentActionParameterInfo(int ref, ComponentStep step, int parameterNum) {
		this.ref = ref;
		this.step = step;
		this.parameterNum = parameterNum;
	}

	/**
	 * Get the name of the parameter.
	 * <p>
	 * The name is the unique identifier for the parameter whereas the display name (prompt) is what is displayed in the user interface and may not be unique.
	 *
	 * @return The name of the parameter
	 */
	public String getName() {
        // The step name is read on each call and used with ref and the index to locate the
        // parameter.
        return nGetName(ref, step.getName(), parameterNum);
	}

	/**
	 * Get the prompt of the parameter.
	 * <p>
	 * The display name (prompt) is what is displayed in the user interface, the name is the unique identifier for the parameter but may not be displayed in the user interface.
	 * @return The prompt of the parameter
	 */
	public String getPrompt() {
		return nGetPrompt(ref, step.getName(), parameterNum);
	}

	/**
	 * Get the description of the parameter
	 *
	 * @return The description of the parameter
	 */
	public String getDescription() {
		return nGetDescription(ref, step.getName(), parameterNum);
	}

	/**
	 * Get the default value of the parameter
	 *
	 * @return The default value of the parameter
	 */
	public String getDefaultValue() {
		return nGetDefaultValue(ref, step.getName(), parameterNum);
	}

	/**
	 * Get the type of the parameter.
	 * 
	 * @return The type of the parameter.
	 */
	public ParameterType getType() {
		// Codes 1 to 4 map to the same constants that ParameterType.valueOf gives. Any other code
		// returns null.
		switch (nGetType(ref, step.getName(), parameterNum)) {
		case 1:
			return ParameterType.STRING;
		case 2:
			return ParameterType.EXPRESSION;
		case 3:
			return ParameterType.BOOLEAN;
		case 4:
			return ParameterType.MESSAGE;
		}
		return null;
    }

	/**
	 * Is the parameter required.
	 * 
	 * @return Whether the parameter is required
	 */
	public boolean isRequired() {
		return nIsREquired(ref, step.getName(), parameterNum);
	}

	private static native String nGetName(int ref, String name, int parameterNum);

	private static native String nGetDescription(int ref, String name, int parameterNum);

	private static native String nGetPrompt(int ref, String name, int parameterNum);

	private static native String nGetDefaultValue(int ref, String name, int parameterNum);

	private static native int nGetType(int ref, String name, int parameterNum);

	private static native boolean nIsREquired(int ref, String name, int parameterNum);
}
