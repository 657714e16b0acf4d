package com.dornenor.di.designsdk.process.steps;

import java.util.ArrayList;
import java.util.List;

/*
 * Represents an action of a component step
 */
public class ComponentAction {

	private int ref;

	private ComponentStep step;

	private ActionType type;

	private List<ComponentActionParameterInfo> parameterInfos = new ArrayList<ComponentActionParameterInfo>();

	/**
	 * Get a list of parameters that are applicable for the current component
	 *
	 * @param ref The integration server reference
	 * @param step The component step
	 * @param type The action of the step
	 */
	ComponentAction(int ref, ComponentStep step, ActionType type) {
		// The parameter list is built once here. Changing the step's action clears the cached
		// action in ComponentStep, so a fresh list gets built.
		this.ref = ref;
		this.step = step;
		this.type = type;

		//Create a ComponentActionParameterInfo for each parameter this action has
		for (int i = 0; i < nGetParameterCount(ref, step.getName()); i++) {
			// Each info keeps only its index, 0 to count-1, and fetches its name, prompt and other
			// details when asked.
			this.parameterInfos.add(new ComponentActionParameterInfo(ref, step, i));
		}
	}

	/**
	 * Get the action for the component
	 *
	 * @return The action of the component
	 */
	public ActionType getActionType() {
		return this.type;
	}

	/**
	 * Get the number of parameters this action has
	 *
	 * @return The number of parameters
	 */
	public int getParameterCount() {
		return this.parameterInfos.size();
	}

	/**
	 * Get the meta data details for a particular parameter
	 * @param idx The parameter number
	 * @return The ComponentActionParameterInfo object
	 */
	public ComponentActionParameterInfo getParameterInfo(int idx) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
		return this.parameterInfos.get(idx);
	}

	/**
	 * Name is checked before prompt for each parameter, and the first match wins. Prompts may
	 * repeat, so a shared prompt resolves to the lowest index. An unknown or null name throws
	 * rather than returning -1.
	 */
	private int paramNumber(String name) {
		int idx = 0;
		for (ComponentActionParameterInfo info : this.parameterInfos) {
			if (info.getName().equals(name) || info.getPrompt().equals(name)) {
				return idx;
			}
			idx++;
		}
		throw new IndexOutOfBoundsException("Parameter name is not valid");
	}

	/**
	 * Get the value of a parameter
	 *
	 * @param parameter The name or prompt of the parameter to get the value for
	 * @return The value of the parameter
	 */
	public String getParameterValue(String parameter) {
        return nGetParameter(ref, step.getName(), paramNumber(parameter));
	}
	/**
	 * Set the value of a parameter
	 *
	 * @param parameter The name or prompt of the parameter to set the value for
	 * @param value The value to set
	 */
	public void setParameterValue(String parameter, String value) {
		nSetParameter(ref, step.getName(), paramNumber(parameter), value);
	}

	static private native int nGetParameterCount(int ref, String stepName);
	static private native String nGetParameter(int ref, String stepName, int parameterNum);
	static private native void nSetParameter(int ref, String stepName, int parameterNum, String value);
}
