/*
 * Keeps a Java list of variable wrappers in step with the native variable list behind ref. refresh
 * rebuilds the list from the native count and names. add and remove call native code first, so a
 * native exception leaves the list unchanged. Lookups and iteration read only this list.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.UserVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VariablesContainer extends NativeReference implements Container<UserVariable> {
	private List<UserVariable> variables = new ArrayList<>();
	
	VariablesContainer(int ref) {
		super(ref);
	}
	
	@Override
	void refresh() {
		variables.clear();
		for (int idx = 0; idx < nGetCount(ref); idx++) {
			variables.add(new ProcessUserVariable(ref, nGetName(ref, idx)));
		}
	}

	/**
	 * Each name is added to the target natively before its settings are copied; the cast holds
	 * because refresh and add create every entry as a ProcessUserVariable.
	 */
	void duplicateInto(VariablesContainer newVars) throws DesignSdkException {
		for (UserVariable userVariable : variables) {
			ProcessUserVariable pvar = (ProcessUserVariable)userVariable;
			pvar.duplicateInto(newVars.add(pvar.getName()));
		}
	}

	@Override
	public int count() {
		return variables.size();
	}

	/**
	 * Case-sensitive; the first match wins and null means no match.
	 */
	@Override
	public UserVariable get(String name) {
		for (UserVariable variable : variables) {
			if (variable.getName().equals(name)) {
				return variable;
			}
		}
		
		return null;
	}

	@Override
	public UserVariable get(int idx) {
		return variables.get(idx);
	}

	@Override
	public UserVariable add(String name) throws DesignSdkException {
		nAddVariable(ref, name);
		
		ProcessUserVariable variable = new ProcessUserVariable(ref, name);
		variables.add(variable);
		
		return variable;
	}

	@Override
	public void remove(UserVariable variable) throws DesignSdkException {
		nRemoveVariable(ref, variable.getName());
		variables.remove(variable);
	}
	
	@Override
	public void clear() throws DesignSdkException {
		// Removing index 0 each time avoids changing the list during iteration and sends each name
		// through nRemoveVariable.
		while (!variables.isEmpty()) {
			remove(variables.get(0));
		}
	}
		
	@Override
	public Iterator<UserVariable> iterator() {
		return variables.iterator();
	}


	public List<UserVariable> getVariables() {
		return Collections.unmodifiableList(variables);
	}

	
	private static native int nGetCount(int reference);
	private static native String nGetName(int reference, int index);
	
	private static native void nAddVariable(int reference, String name) throws DesignSdkException;
	private static native void nRemoveVariable(int reference, String name) throws DesignSdkException;
}
