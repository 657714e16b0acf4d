/*
 * Describes one frame of a script call stack. It holds the frame's location data as plain values
 * and fetches that frame's local variables from native code on request, using the engine handle
 * and the frame index.
 */
package com.dornenor.di.designsdk.ezscript;

import java.util.ArrayList;
import java.util.List;

public class StackFrame {
	private int ref;
	private int idx;
	private int lineNumber;
	private String module;
	private String function;
	private String args;

	public StackFrame(int ref, int idx, int lineNumber, String module, String function, String args) {
		this.ref = ref;
		this.idx = idx;
		this.lineNumber = lineNumber;
		this.module = module;
		this.function = function;
		this.args = args;
	}
	
	public long getLineNumber() {
		return lineNumber;
	}

	public String getModule() {
		return module;
	}

	public String getFunction() {
		return function;
	}

	public String getArgs() {
		return args;
	}

	/**
	 * Asks native code for this frame's variables on each call; nothing is cached.
	 */
	public List<DebuggerVariable> getVariables() {
		List<DebuggerVariable> vars = new ArrayList<DebuggerVariable>();
		nGetVariables(ref, idx, vars);
		return vars;
	}

	@Override
	public String toString() {
		StringBuilder fl = new StringBuilder();
		if (getFunction() != null)
			fl.append(getFunction()).append(getArgs()).append(": ");
		fl.append("line ").append(getLineNumber()+1).append(", module ").append(getModule());
		return fl.toString();
	}

	private native static void nGetVariables(int ref, int frameIndex, List<DebuggerVariable> vars);
}
