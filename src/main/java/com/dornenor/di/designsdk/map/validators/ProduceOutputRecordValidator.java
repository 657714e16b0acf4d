/*
 * Checks that some chain of OutputRecord and OutputRecordSet actions ends in writing a target
 * record. State lives across calls: setSource admits the first source, and after the first action
 * only sources recorded as predecessors. Predecessors are intermediate targets reached by
 * OutputRecord or named by OutputRecordSet. validateAction sets outputProduced once an
 * OutputRecord reaches a TargetRep. A validate call with no source set reports an error unless
 * output was found or the map adds default event handlers.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.ControlLink;
import com.dornenor.di.designsdk.map.EventAction;
import com.dornenor.di.designsdk.map.IntermediateTarget;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.TargetRep;
import com.dornenor.di.designsdk.map.V10Map;
import com.dornenor.di.designsdk.map.ValidationType;

import java.util.HashSet;
import java.util.Set;

public class ProduceOutputRecordValidator extends ActionValidator {
	/**
	 * Latches true at the first OutputRecord that reaches a TargetRep; after that every action is
	 * skipped.
	 */
	private boolean outputProduced = false;
	/**
	 * True until the first action is seen, which lets the first source through setSource.
	 */
	private boolean firstSource = true;
	/**
	 * Names of controls whose actions can still lead to a target write; setSource admits sources
	 * by these names.
	 */
	private Set<String> predecessors = new HashSet<String>();

	@Override
	public boolean validate(V10Map map, ValidationListener listener)
			throws DesignSdkException {
		if (source == null) {
			// The error is passed with the flag false, and this call returns true whether or not
			// it is reported.
			if (!outputProduced && !map.addDefaultEventHandlers()) {
				listener.onError(ValidationType.All, false, ErrorCodes.CTRL_VALIDATION_ERROR, 
						map.getMapFileName() + 
						".There is no sequence of actions that will cause a target record to be written.");		
			}
			return true;
		}
		return super.validate(map, listener);
	}

	@Override
	public boolean setSource(SourceInterface source) {
		super.setSource(source);
		// Sources not reached from earlier actions return false.
		return firstSource || predecessors.contains(source.getName());
	}


	@Override
	boolean validateAction(EventAction action, ControlLink link, MapRep map,
			ValidationListener listener) {
		// Cleared at the first action seen, so later setSource calls filter by predecessors.
		firstSource = false;
		if (outputProduced) {
			// we already found one - nothing more to do
			return true;
		}	
		if (action.getType().getName().toLowerCase().equals("outputrecord")) {
			ControlInterface control = findControl(link.getTargetPath(), map);
			
			// An intermediate target becomes a source to visit, and a TargetRep ends the search;
			// any other control is ignored.
			if (control instanceof IntermediateTarget) {
				predecessors.add(control.getName());
			} else if (control instanceof TargetRep) {
				outputProduced = true;
			}			
		} else if (action.getType().getName().toLowerCase().equals("outputrecordset")) {
			// OutputRecordSet takes the control name from its first parameter instead of from the
			// link target.
			String cname = action.getParameterValue(0);
			ControlInterface control = findControl(cname, map);
			predecessors.add(control.getName());
		}
		return true;
	}

	@Override
	public boolean handlesType(ValidationType type) {
		return type == ValidationType.All;
	}
}
