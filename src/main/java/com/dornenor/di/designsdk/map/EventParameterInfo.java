/*
 * Describes one parameter of an event or of an event action, addressed by list reference, event
 * number, action number and parameter number. Every property is read through native calls. The
 * three-argument constructor marks an event-level parameter by passing -1 as the action number.
 * Allowed values come back as value and display pairs wrapped in AllowedValue.
 */
package com.dornenor.di.designsdk.map;

import java.util.ArrayList;
import java.util.List;

public class EventParameterInfo {
	private int ref;
	private int eventNum;
	private int actionNum;
	private int parameterNum;
	
	public enum ParameterType {STRING, EXPRESSION,TARGET,RECORD_LAYOUT,TABLE,BOOLEAN,FILE,SQL,SOURCE,
		SOURCE_TARGET, BOOLEAN_EXPRESSION, STAT_QUERY_TYPE,FIELD_PATH,RECORD_PATH,FIELD_LIST,ENUMERATION,NUMBER};
	
	/**
	 * Pairs the stored value of a permitted choice with the text meant for display.
	 */
	public class AllowedValue {
		private String value;
		private String display;
		
		AllowedValue(String value, String display) {
			this.value = value;
			this.display = display;
		}
		
		public String getValue() {
			return value;
		}
		
		public String getDisplay() {
			return display;
		}
		
	}
	
	EventParameterInfo(int ref, int eventNum, int actionNum, int parameterNum) {
		this.ref = ref;
		this.eventNum = eventNum;
		this.actionNum = actionNum;
		this.parameterNum = parameterNum;
	}
	
	EventParameterInfo(int ref, int eventNum, int parameterNum) {
		this(ref,eventNum,-1,parameterNum);
	}

	public String getName() {
		return nGetName(this.ref, this.eventNum, this.actionNum, this.parameterNum);
	}
	
	String getInternalName() {
		return nGetInternalName(this.ref, this.eventNum, this.actionNum, this.parameterNum);
	}

	 public String getDescription()	{
		 return nGetDescription(this.ref, this.eventNum, this.actionNum, this.parameterNum);
	 }

	 public boolean isOptional() {
		 return nIsOptional(this.ref, this.eventNum, this.actionNum, this.parameterNum);
	 }

	 public String getDefaultValue() {
		 return nGetDefaultValue(this.ref, this.eventNum, this.actionNum, this.parameterNum);
	 }
	 
	 public ParameterType getType() {
		 // The native type code is 1-based while enum ordinals start at 0, hence the minus one: a
		 // code of 3 maps to values()[2], which is TARGET.
		 return ParameterType.values()[nGetParameterType(this.ref, this.eventNum, this.actionNum, this.parameterNum)-1];
	 }

	/**
	 * Re-reads the native count on each loop pass and makes two native calls per index, one for
	 * the value and one for its display text; the list is empty when the count is zero.
	 */
	public List<AllowedValue> getAllowedValues() {
		List<AllowedValue> list = new ArrayList<AllowedValue>();
		for (int i=0; i<nGetAllowedValueCount(this.ref, this.eventNum, this.actionNum, this.parameterNum); i++) {
			String value = nGetAllowedValue(ref, eventNum, actionNum, parameterNum, i);
			String display = nGetAllowedDisplay(ref, eventNum, actionNum, parameterNum, i);
			list.add(new AllowedValue(value, display));
		}
		return list;
	}

		 
	private static native String nGetName(int ref, int eventNum, int actionNum, int parameterNum);
	private static native String nGetInternalName(int ref, int eventNum, int actionNum, int parameterNum);
	private static native String nGetDescription(int ref, int eventNum, int actionNum, int parameterNum);
	private static native String nGetDefaultValue(int ref, int eventNum, int actionNum, int parameterNum);
	private static native boolean nIsOptional(int ref, int eventNum, int actionNum, int parameterNum);
	private static native int nGetParameterType(int ref, int eventNum, int actionNum, int parameterNum);
	private static native int nGetAllowedValueCount(int ref, int eventNum, int actionNum, int parameterNum);
	private static native String nGetAllowedValue(int ref, int eventNum, int actionNum, int parameterNum, int index);
	private static native String nGetAllowedDisplay(int ref, int eventNum, int actionNum, int parameterNum, int index);
}
