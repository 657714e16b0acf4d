package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.map.ControlLink;
import com.dornenor.di.designsdk.map.EventAction;
import com.dornenor.di.designsdk.map.EventHandler;
import com.dornenor.di.designsdk.map.EventList;
import com.dornenor.di.designsdk.map.V10Map;

/**
 * Validate all actions in the event collection for this source or target.
 * The abstract boolean validateAction
 * is called to handle an action.
 *
 */
public abstract class ActionValidator extends Validator {
	/**
	 * Name of the action being validated. It is set just before each validateAction call, so
	 * getParentName reports that action while its errors are raised.
	 */
	private String parentName;

	@Override
	public boolean validate(V10Map map, ValidationListener listener) throws DesignSdkException 	{
		// With no source set there is nothing to check, so the result is valid.
		if (source==null) return true;
		
		// Prefix for validation of any control link on this source
		String basePrefix = map.getMapFileName() + "." + source.getName();
		logBeginMessage(basePrefix,map);

		boolean valid = true;
		// The loop stops once the listener asks for no more. Links not yet visited are then left
		// unchecked and do not affect the result.
		for (int i=0; listener.isValidateMore() && i<source.getControlLinkCount(); i++) {
			ControlLink link = source.getControlLink(i);
			// For example, map file "m1", source "S" and a link from "A" to "B" give "m1.S.A-->B".
			String parentPrefix = basePrefix + "." + link.getSourcePath() + "-->" + link.getTargetPath();
			// Validate event actions
			valid = validationResult(valid, validateEvents(link,map,listener,parentPrefix));
		}
		return valid;
	}

	/**
	 * Hook for subclasses. The default logs nothing.
	 */
	void logBeginMessage(String basePrefix,V10Map map){
		// Overridden when need different logged messages.		
	}
	
	boolean validateEvents(ControlLink link, MapRep map,
						   ValidationListener listener, String prefix) 
								throws DesignSdkException {
		boolean valid = true;
		EventList events = link.getEvents();
		for (int i=0; listener.isValidateMore() && i<events.eventCount(); i++) {
			EventHandler event = events.getEvent(i);
			String myprefix = prefix  + "." + event.getEventInfo().getName();
			valid = validationResult(valid, validateIfActions  (event,link,map,listener,myprefix));
			// Else actions are checked only if the listener still wants more after the if actions.
			if (listener.isValidateMore()) 
				valid = validationResult(valid, validateElseActions(event,link,map,listener,myprefix));
		}
		return valid;
	}

	boolean validateIfActions(EventHandler event, ControlLink link, MapRep map, 
							    ValidationListener listener, String prefix) 
							    			throws DesignSdkException 	{
		boolean valid = true;
		for (int i=0; listener.isValidateMore() && i<event.getActionCount(); i++) {
			EventAction action = event.getAction(i);
			// This must be set before validateAction so that errors name this action.
			parentName = prefix + "." + action.getType().getName();
			valid = validationResult(valid, validateAction(action, link,map,listener));
		}
		return valid;
	}

	boolean validateElseActions (EventHandler event, ControlLink link, 
			 					   MapRep map, ValidationListener listener, String prefix) 
			 					   			throws DesignSdkException {
		boolean valid = true;
		for (int i=0; listener.isValidateMore() && i<event.getElseActionCount(); i++) {
			EventAction action = event.getElseAction(i);
			// Else actions get the same name shape as if actions, so reported names do not tell
			// the two apart.
			parentName = prefix + "." + action.getType().getName();
			valid = validationResult(valid, validateAction(action,link,map,listener));
		}
		return valid;
	}
	
	/**
	 * Abstract, to be defined in subclass.
	 * @param action    -  event action
	 * @param link      -  control link where this event is defined
	 * @param map       -  map being validated
	 * @param listener  -  caller, control link onreceiving error info
	 * @return TRUE     -  if nothing was invalid
	 * @throws DesignSdkException
	 */
	abstract boolean validateAction(EventAction action, ControlLink link,MapRep map, ValidationListener listener) throws DesignSdkException;
	
	@Override
	String getParentName() {
		return parentName;
	}
}
