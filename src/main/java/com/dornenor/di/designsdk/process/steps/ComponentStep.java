package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.process.Component;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * A base class for all component steps.
 * <p>
 * For any classes derived from this class you should check the documentation for which actions are supported.
 */
public abstract class ComponentStep extends StepInstance {

	/**
	 * Set once in the constructor from the step type. It stays null for step types that are not
	 * listed.
	 */
	private Component.ComponentCategory componentType;
	/*
	 * Associated component
	 */
	protected Component component;
	
	/**
	 * Cached action, where null means it will be rebuilt from the server. setActionType and
	 * setComponent clear it so the parameter list matches the current action.
	 */
	private ComponentAction action;

	protected ComponentStep(int ref, Step.StepType stepType, String name) {
		super(ref, stepType, name);
		switch (stepType) {
		case Iterator:
			this.componentType = Component.ComponentCategory.ITERATOR;
			break;
		case Invoker:
			this.componentType = Component.ComponentCategory.INVOKER;
			break;
		case Aggregator:
			this.componentType = Component.ComponentCategory.AGGREGATOR;
			break;
		case Transformer:
			this.componentType = Component.ComponentCategory.TRANSFORMER;
			break;
		case Validator:
			this.componentType = Component.ComponentCategory.VALIDATOR;
			break;
		case Queue:
			this.componentType = Component.ComponentCategory.MESSAGE_QUEUE;
			break;
		default:
			//Nothing to do
			break;
		
		}
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		super.duplicateInto(step, process);

		//Find the identical component in the target
		ComponentStep cstep = (ComponentStep) step;
		// The copy runs only when a component is set. The target's component is looked up by
		// category and name in the target process.
		if (this.component != null) {
			//Set the component
			cstep.setComponent(process.getComponent(this.componentType, this.component.getName()));
			//Set the action
			ComponentAction caction = this.getAction();
			// The component is set on the target before the action. setComponent resets the action
			// to one the new component allows.
			ActionType catype = caction.getActionType();
            if (catype != null) {
                cstep.setActionType(caction.getActionType());
                //And all the parameters
                for (int i = 0; i < caction.getParameterCount(); i++) {
                    String pname = caction.getParameterInfo(i).getName();
                    // Parameters are matched by name, not by index, on the target's freshly built
                    // action.
                    cstep.getAction().setParameterValue(pname, caction.getParameterValue(pname));
                }
                //And all the options
                List<OptionInfo> options = this.getOptions();
                if (options != null && options.size() > 0) {
                    for (OptionInfo opt : options) {
                        String optName = opt.getName();
                        step.setOption(optName, this.getOption(optName));
                    }
                }
            }
		}
	}

	/**
	 * Get the current action for the step.
	 *
	 * @return The current action for the step
	 */
	public ComponentAction getAction() {
		// Built lazily. An unknown server code gives an action whose type is null, never a null
		// action.
		if (action == null) {
			this.action = new ComponentAction(this.ref, this, ActionType.valueOf(nGetActionType(this.ref, this.name)));
		}
		return this.action;
    }

	/**
	 * Set the current action for the step.
	 *
	 * @param type The action type to set.
	 */
	public void setActionType(ActionType type) {

		// Writes only when the type differs, so a repeated set keeps the cached action. Null
		// always writes 0 and clears the cache.
		int ctype = nGetActionType(this.ref, this.name);
		if (type == null || ctype != type.getValue()) {
			nSetActionType(this.ref, this.name, type == null ? 0 : type.getValue());
			action = null;
		}
    }

    /**
     * @deprecated Get the value of an option.
     * <p>
     * The action parameter is not used; the current action of the step is used instead.
     * @param option The name of the option to get the value for
     * @param action Not used
     *
     * @return The value for the specific option
     * @throws DesignSdkException Failed to get the value
     */
    @Deprecated
	@Override
    public String getOptionValue(String option, String action) throws DesignSdkException {
        return getOptionValue(option);
    }

    /**
	 * Get the value of an option.
	 *
	 * @param option The name of the option to get the value for
	 * @return The value for the specific option
     * @throws DesignSdkException Failed to get the value
	 */
	@Override
	public String getOptionValue(String option) throws DesignSdkException {
		// getAction never returns null, so this check effectively tests for an action type. The
		// native call receives the enum name, not its integer code.
		if (getAction() == null || getAction().getActionType() == null) {
			throw new DesignSdkException(ErrorCodes.PRJ_ACTION_REQUIRED, "You must set an action before calling getOptionValue");
		} else {
			return nGetOptionValue(this.ref, this.name, option, this.getAction().getActionType().name());
		}
	}

	/**
	 * Get a list of actions available for this type of component
	 *
	 * @return A list of available actions for this step
	 */
	public List<ActionType> allowedActions() {
		List<ActionType> ret = new ArrayList<ActionType>();

		List<String> actions = new ArrayList<String>();
		nAvailableActions(this.ref, this.name, actions);
		for (String s : actions) {
			// Uses the enum's built-in valueOf(String), which throws IllegalArgumentException for
			// a name that matches no constant.
			ret.add(ActionType.valueOf(s));
		}

		return ret;
	}

	/**
	 * Get the component type
	 *
	 * @return The component type
	 */
    public Component.ComponentCategory getComponentType() {
		return this.componentType;
    }

	/**
	 * Get the current component for the step.
	 *
	 * @return The current component for the step
	 */
	public Component getComponent() {
		return this.component;
	}

	/**
	 * Set the current component for the step.
	 *
	 * @param component The component to set for the step
	 */
	public void setComponent(Component component) {
		// A null component is accepted and clears the step's component.
		if (component != null && component.getComponentCategory() != this.componentType) {
			throw new IllegalArgumentException("Component type must be " + this.componentType.getDisplay());
		}
		// Captured before the native change so it can be checked against the actions the new
		// component allows.
		ActionType currentAction = getAction().getActionType();
		this.component = component;
		if (component == null) {
			nSetComponent(this.ref, this.name, this.componentType.getValue(), null);
		} else {
			nSetComponent(this.ref, this.name, this.componentType.getValue(), this.component.getName());
		}
		//Keep the current action only if the new component still allows it
		ActionType newAction = null;
		for (ActionType a : allowedActions()) {
			if (a == currentAction) {
				newAction = a;
			}
		}
		// Forces a rebuild even if the action stays the same. setActionType alone would keep the
		// old cached parameters.
		action = null;
		setActionType(newAction);
	}
    
	@Override
	public void initInstance(ProcessInstance processInstance) {
		// A null name leaves the field as it is. Otherwise the component is found by this step's
		// category and the stored name.
		String sname = nGetComponent(this.ref, this.name);
		if (sname != null) {
			this.component = processInstance.getComponent(this.componentType, sname);
		}
	}

    private static native String nGetComponent(int ref, String name);

    private static native void nSetComponent(int ref, String name, int componentType, String componentName);

	private static native void nAvailableActions(int ref, String name, List<String> actions);

	private static native int nGetActionType(int ref, String name);

	private static native void nSetActionType(int ref, String name, int actionType);

	private static native String nGetOptionValue(int ref, String name, String option, String actionType) throws DesignSdkException;
}
