/*
 * Walks every event in a list, compiling each action parameter declared as EXPRESSION and then the
 * event's condition through validateExpressionSyntax. parentName is set just before each compile,
 * so a reported error names its element, as in prefix.Event.if.ActionType.Param or
 * prefix.Event.condition. Subclasses supply the prefix. Every loop stops once
 * listener.isValidateMore turns false.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.map.EventAction;
import com.dornenor.di.designsdk.map.EventHandler;
import com.dornenor.di.designsdk.map.EventList;
import com.dornenor.di.designsdk.map.EventParameterInfo;
import com.dornenor.di.designsdk.map.ValidationType;

abstract class EventExpressionValidator extends ExpressionValidator {
	private String parentName;

	abstract String getParentPrefix();
	
	boolean validateEventExpressions(
			EventList events, 
			ValidationType type, 
			ValidationListener listener) throws DesignSdkException {
		boolean valid = true;
		for (int evno = 0; listener.isValidateMore() && evno<events.eventCount(); evno++) {
			EventHandler event = events.getEvent(evno);
			String prefix = getParentPrefix() + "." + event.getEventInfo().getName();
			// The else-actions are still called after the if-actions, but their loop does nothing
			// once the listener has stopped.
			valid = validationResult(valid,validateIfActions(event,type,listener,prefix));
			valid = validationResult(valid,validateElseActions(event,type,listener,prefix));
			if (listener.isValidateMore()) {
				// An empty condition is skipped and leaves parentName unchanged.
				if (!event.getCondition().isEmpty()) {
					parentName = prefix + ".condition";
					valid = validationResult(valid,validateExpressionSyntax(event.getCondition(), type, listener));
				}
			}
		}
		return valid;
	}
	
	boolean validateIfActions(EventHandler event, 
							  ValidationType type, 
							  ValidationListener listener,
							  String prefix) 
			throws DesignSdkException 	{
		boolean valid = true;
		String aPrefix = prefix + ".if";
		for (int i=0; listener.isValidateMore() && i<event.getActionCount(); i++) {
			valid = validationResult(valid,validateAction(event.getAction(i),type,listener,aPrefix));
		}
		return valid;
	}
	
	boolean validateElseActions(EventHandler event, 
								ValidationType type, 
								ValidationListener listener,
								String prefix) throws DesignSdkException {
		boolean valid = true;
		String aPrefix = prefix + ".else";
		for (int i=0; listener.isValidateMore() && i<event.getElseActionCount(); i++) {
			valid = validationResult(valid,validateAction(event.getElseAction(i),type,listener,aPrefix));
		}
		return valid;
	}
	
	boolean validateAction(EventAction action, 
						   ValidationType type,
						   ValidationListener listener, 
						   String prefix) throws DesignSdkException {
		boolean valid = true;
		// With prefix "m.OnStart.if" and action type "Log", the prefix becomes "m.OnStart.if.Log".
		prefix = prefix + "." + action.getType().getName();
		for (int i=0; listener.isValidateMore() && i<action.getType().getParameterCount(); i++) {
			EventParameterInfo info = action.getType().getParameter(i);
			// Parameter info and parameter value are matched by index i, and parameters that are
			// not expressions are skipped.
			if (info.getType() == EventParameterInfo.ParameterType.EXPRESSION) {
				parentName = prefix + "." + info.getName();
				valid = validationResult(valid,validateExpressionSyntax(action.getParameterValue(i), type, listener));
			} 
		}
		return valid;
	}

	@Override
	String getParentName() {
		return parentName;
	}
}
