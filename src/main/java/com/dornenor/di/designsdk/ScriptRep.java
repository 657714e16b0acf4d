/*
 * Declares a script module that takes libraries and global variables, compiles them and a script,
 * then executes, debugs or runs it. Context can be shared with a process, a map or another script,
 * and source and target controls can be attached.
 */
package com.dornenor.di.designsdk;

import com.dornenor.di.designsdk.ezscript.CompilerError;
import com.dornenor.di.designsdk.ezscript.Debugger;
import com.dornenor.di.designsdk.ezscript.FunctionDeclaration;
import com.dornenor.di.designsdk.ezscript.RunTimeError;
import com.dornenor.di.designsdk.ezscript.Value;
import com.dornenor.di.designsdk.map.SourceRep;
import com.dornenor.di.designsdk.map.TargetRep;

import java.util.List;

public interface ScriptRep {

	void setLibraries(List<String> libraries);

	List<String> getLibraries();

	List<UserVariable> getGlobalVariables();

	void setGlobalVariables(List<UserVariable> globalVariables);

	List<UserVariable> getDefinedVariables(boolean syncSourceControl);

	List<FunctionDeclaration> getDeclaredFunctions() throws DesignSdkException;

	List<FunctionDeclaration> getDefinedFunctions();

	boolean compileLibrariesAndVariables(boolean debuggerEnabled);

	void shareContext(ProcessRep process);

	void shareContext(MapRep map);

	void shareContext(ScriptRep script);

	void resetContext();

	void close();

	SourceRep getSourceControl();

	void setSourceControl(SourceRep source);

	TargetRep getTargetControl();

	void setTargetControl(TargetRep target);

	String getModuleName();

	void setModuleName(String moduleName);

	/**
	 * Returns a boolean; the individual CompilerError entries are read through getErrors.
	 */
	boolean compile(String script, boolean debuggerEnabled);

	List<CompilerError> getErrors();
	
	/**
	 * Failures surface as RunTimeError, which carries source, line number and the script's own
	 * stack trace.
	 */
	public Value execute() throws RunTimeError;
	
	public Debugger debug() throws DesignSdkException;
	
	public Value run(String script) throws DesignSdkException;

}
