package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.UserVariable;

import java.util.ArrayList;
import java.util.List;

/** List of user variables */
public class UserVariables
{
	private int ref;
	/**
	 * Mirrors the engine's variable list by position: element i always wraps engine index i.
	 */
	private List<MapUserVariable> vars = new ArrayList<MapUserVariable>();

	public UserVariables(int ref)
	{
		this.ref = ref;
		// The snapshot is taken once. Variables added to the engine outside this object put the
		// mirror out of step, and addVariable detects that.
		for (int i = 0; i < nVariablesCount(ref); i++)
			vars.add(new MapUserVariable(ref, i));
	}

	void duplicateInto(UserVariables newVars) throws DesignSdkException
	{
		// New variables are appended to newVars in the same order, so indices line up when newVars
		// starts empty.
		for (UserVariable var : getVars())
		{
			MapUserVariable pvar = (MapUserVariable) var;
			pvar.duplicateInto(newVars.addVariable());
		}
	}

	/** Return all variables
	 *
	 * @return list of variables
	 */
	public List<UserVariable> getVars()
	{
		List<UserVariable> lvars = new ArrayList<UserVariable>();
		// Returns a copy, so callers cannot change the internal list, though the variable objects
		// are shared.
		lvars.addAll(vars);
		return lvars;
	}

	/** Find a variable by name
	 *
	 * @param name the named sought
	 * @return the variable, or null if not found
	 */
	public UserVariable find(String name)
	{
		for (UserVariable v : vars)
			if (v.getName().equals(name))
				return v;
		return null;
	}

	/** Add a new variable
	 *
	 * @return the newly added variable
	 * @throws DesignSdkException
	 */
	public UserVariable addVariable() throws DesignSdkException
	{
		int idx = nCreateVariable(ref);
		// The engine must append at the end. Any other index means the mirror is out of step.
		if (idx != vars.size())
			throw new IllegalStateException("Internal variable list out of sync with engine!");
		MapUserVariable uv = new MapUserVariable(ref, idx);
		vars.add(uv);
		return uv;
	}

	/** Delete an existing variable
	 *
	 * @param variable the variable previously obtained from this container
	 * @throws DesignSdkException on engine error
	 */
	public void removeVariable(UserVariable variable) throws DesignSdkException
	{
		if (!(variable instanceof MapUserVariable))
			throw new IllegalStateException("Variable to remove must be a MapUserVariable");

		MapUserVariable muv = (MapUserVariable) variable;
		if ((muv.getRef() != ref) || (!vars.contains(muv)))
			throw new IllegalStateException("Attempt to remove variable from wrong container");

		nRemoveVariable(ref, muv.getIdx());
		vars.remove(variable);

		// Indices shift down after a removal: deleting index 1 of four moves the old 2 and 3 to 1
		// and 2.
		for (int i = 0; i < vars.size(); i++)
			vars.get(i).setIndex(i);  // Adjust after delete
	}

	private static native int nCreateVariable(int ref);
	private static native int nVariablesCount(int ref);
	private static native void nRemoveVariable(int ref, int idx) throws DesignSdkException;
}
