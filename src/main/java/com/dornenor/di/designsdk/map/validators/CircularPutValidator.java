/*
 * Checks the output actions on the current source's control links for circular puts. It relies on
 * ActionValidator, which walks every if-action and else-action and calls validateAction for each
 * one. Each output records the source, and everything recorded before the source, as predecessors
 * of the control it writes to. An error is raised when a source writes to a control that is
 * already one of its own predecessors. The predecessor map lives on the instance and grows across
 * calls, so the result depends on the order in which sources are validated.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.ControlLink;
import com.dornenor.di.designsdk.map.EventAction;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.ValidationType;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CircularPutValidator extends ActionValidator {
	// Controls are compared by name: every lookup makes a new wrapper, and wrappers define no equality.
	private static final Comparator<ControlInterface> BY_NAME = Comparator.comparing(ControlInterface::getName);
	/**
	 * Each key maps to the set of controls known to feed into it, and both map and set compare
	 * controls by name.
	 */
	private Map<ControlInterface,Set<ControlInterface>> predecessors = new TreeMap<ControlInterface,Set<ControlInterface>>(BY_NAME);

	@Override
	boolean validateAction(EventAction action, ControlLink link,
			MapRep map, ValidationListener listener)  {
		ControlInterface control = null;
		// Action type names are lowercased before the match. "outputrecord" writes to the link's
		// target path, and "outputrecordset" names its control in parameter 0. Any other type
		// leaves control null, and the action counts as valid.
		if (action.getType().getName().toLowerCase().equals("outputrecord")) {
			control = findControl(link.getTargetPath(), map);
		} else if (action.getType().getName().toLowerCase().equals("outputrecordset")) {
			String cname = action.getParameterValue(0);
			control = findControl(cname, map);
		}
		
		boolean valid = true;
		if (control != null) {
			// The first call for a control stores an empty set for it. If A outputs to B, then B's
			// set is {A}. If B later outputs to A, that set contains A and the loop is reported.
			Set<ControlInterface> preds = getPredecessors(source);
			if (preds.contains(control)) {
				listener.onError(ValidationType.All, true, ErrorCodes.CTRL_VALIDATION_ERROR,
						map.getMapFileName() + ".Circular put loop: " + source.getName() +
						" does an " + action.getType().getName() + " on " + control.getName() +
						" which is a predecessor.");
				valid = false;
			}
			// The source and the source's current predecessors are both added, so a chain A to B
			// to C gives C the set {B, A}. The copy is taken as the sets stand at this call, and
			// later additions to preds do not flow into it.
			getPredecessors(control).add(source); // Control is a successor of its "source" control
			getPredecessors(control).addAll(preds);
		}
		return valid;
	}
	
	/**
	 * The set is stored before it is returned, so callers add to it directly and no put back is
	 * needed.
	 */
	Set<ControlInterface> getPredecessors(ControlInterface control) {
		if (predecessors.containsKey(control)) return predecessors.get(control);
		Set<ControlInterface> list = new TreeSet<ControlInterface>(BY_NAME);
		predecessors.put(control,list);
		return list;
	}

    @Override
	public boolean setSource(SourceInterface source) {
    	super.setSource(source);
    	return true;
    }
    
    @Override
	public boolean handlesType(ValidationType type) {
		return type == ValidationType.All;
	}
}
