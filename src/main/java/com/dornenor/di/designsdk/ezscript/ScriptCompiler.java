/*
 * Wraps a native script engine instance identified by an integer handle, and sends every
 * configuration, compile and run request through static native methods keyed by that handle.
 * Libraries and global variables are kept both in Java fields and on the native side, and setting
 * either replaces the native copy in full. A caller configures libraries, variables, source and
 * target controls and the module name, then either compiles and executes, or calls run to do both.
 * Function lists are built lazily and dropped when the libraries change.
 */
package com.dornenor.di.designsdk.ezscript;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.MapRep;
import com.dornenor.di.designsdk.ProcessRep;
import com.dornenor.di.designsdk.ScriptRep;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.map.MapInstance;
import com.dornenor.di.designsdk.map.SourceRep;
import com.dornenor.di.designsdk.map.TargetRep;
import com.dornenor.di.designsdk.process.ProcessInstance;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScriptCompiler implements ScriptRep {
	/**
	 * Native handle for this engine instance; every native call passes it as the first argument.
	 */
	private int ref = 0;
	private List<String> libraries = new ArrayList<String>();
	private List<UserVariable> variables = new ArrayList<UserVariable>();
	/**
	 * Lazily filled caches where null means not yet built; setLibraries resets both to null so the
	 * next getter rebuilds them.
	 */
	private List<FunctionDeclaration> declaredFunctions = null;
	private List<FunctionDeclaration> definedFunctions = null;
	private SourceRep source;
	private TargetRep target;
	private String moduleName;
	
	public ScriptCompiler(int ref) {
		this.ref = ref;
		// The default module name comes from the handle, so handle 7 gives module_7.
		this.setModuleName("module_"+ref);
	}
	
	public void shareContext(ProcessRep process) {
		// The cast requires the ProcessInstance implementation; any other ProcessRep fails with
		// ClassCastException.
		nShareProcessContext(ref, ((ProcessInstance)process).getRef());
	}

	public void shareContext(MapRep map) {
		nShareMapContext(ref, ((MapInstance)map).getRef());
	}

	public void shareContext(ScriptRep script) {
		nShareScriptContext(ref, ((ScriptCompiler)script).ref);
	}
	
	public void resetContext() {
		nResetContext(ref);
	}

	public void close() {
		nClose(ref);
	}

	
	/**
	 * The native code module list is cleared and then refilled in list order. Both function caches
	 * are invalidated because their contents depend on the libraries.
	 */
	public void setLibraries(List<String> libraries) {
		this.libraries = libraries;
		nClearCodeModules(ref);
		for (String lib: libraries) {
			nAddCodeModule(ref, lib);
		}
		declaredFunctions = null;
		definedFunctions = null;
	}

	/**
	 * Returns the stored list itself; edits to it reach the native side only when the list is
	 * passed back through setLibraries.
	 */
	public List<String> getLibraries() {
		return libraries;
	}

	public List<UserVariable> getGlobalVariables() {
		return variables;
	}

	/**
	 * Clears every native variable and recreates one per entry, in list order. Description,
	 * initial value and datatype are sent only when non-null, while visibility and dimension count
	 * are always sent. A two-dimensional variable sends lower and upper bounds for dims 0 and 1.
	 */
	public void setGlobalVariables(List<UserVariable> variables) {
		this.variables = variables;
		nClearVariables(ref);
		for ( UserVariable variable : variables ) {
			// vnum is the native index of the new variable and addresses each later setter for it.
			int vnum = nCreateVariable(ref);
			nSetVariableName(ref, vnum, variable.getName());
			if ( variable.getDescription() != null )
				nSetVariableDescription(ref, vnum, variable.getDescription());
			if ( variable.getInitialValue() != null )
			    nSetVariableValue(ref, vnum, variable.getInitialValue());
			if ( variable.getDatatype() != null )
				nSetVariableDatatype(ref, vnum, variable.getDatatype().name());
			nSetVariablePublic(ref, vnum, variable.isPublic());
			nSetVariableArrayCount(ref, vnum, variable.getDimensionCount());
			for (int dim=0; dim<variable.getDimensionCount(); ++dim) {
				nSetVariableLowerBound(ref, vnum, dim, variable.getBounds(dim).getLowerBound());
				nSetVariableUpperBound(ref, vnum, dim, variable.getBounds(dim).getUpperBound());
			}
		}
	}

	public List<UserVariable> getDefinedVariables(boolean constvars) {
		List<UserVariable> vars = new ArrayList<UserVariable>();
		nGetDefinedVariables(ref, vars, constvars);
		return vars;
	}

	/**
	 * Parses each library file from disk after macro expansion, skipping paths that do not exist,
	 * are not regular files or cannot be read. The result stays cached until setLibraries runs.
	 */
	public List<FunctionDeclaration> getDeclaredFunctions() throws DesignSdkException {
		if (declaredFunctions == null) {
			declaredFunctions = new ArrayList<FunctionDeclaration>();
			for ( String script : getLibraries() ) {
				String eScript = EngineFactory.instance().expandMacros(script);
				File file = new File(eScript);
				if ( file.exists() && file.isFile() && file.canRead() ) {
					try {
						List<FunctionDeclaration> funcs = new FunctionParser().parse(eScript);
						// Duplicates (from multiple libraries) are okay.
						declaredFunctions.addAll(funcs);
					} catch (IOException e) {
						// Dropping the partial cache makes the next call retry the whole parse
						// instead of returning only some of the functions.
						declaredFunctions = null;
						throw new DesignSdkException(ErrorCodes.B_COMPILE_ERROR, e.getMessage(), e);
					}
				}
			}
		}
		return declaredFunctions;
	}

	/**
	 * Filled once from the native engine and kept until setLibraries runs; compiling new code does
	 * not refresh it.
	 */
	public List<FunctionDeclaration> getDefinedFunctions() {
		if (definedFunctions == null) {
			definedFunctions = new ArrayList<FunctionDeclaration>();
			nGetFunctionDefinitions(ref, definedFunctions);
		}
		return definedFunctions;
	}

	public boolean compileLibrariesAndVariables(boolean resetSymbols) {
		// With no reset requested and neither variables nor libraries set, there is nothing to
		// compile, so true is returned without a native call.
		if (resetSymbols || !variables.isEmpty() || !libraries.isEmpty())
			return nCompileLibrariesAndVariables(ref, resetSymbols);
		return true;
	}

	public SourceRep getSourceControl() {
		return source;
	}

	public void setSourceControl(SourceRep source) {
		this.source = source;
		// A null control is sent as handle 0 with control number 0.
		if (source == null)
			nSetSourceControl(ref, 0, 0);
		else
			nSetSourceControl(ref, source.getRef(), source.getControlNumber());
	}

	public TargetRep getTargetControl() {
		return target;
	}

	public void setTargetControl(TargetRep target) {
		this.target = target;
		// Uses the same null convention as the source control, sending both values as 0.
		if (target == null)
			nSetTargetControl(ref, 0, 0);
		else
			nSetTargetControl(ref, target.getRef(), target.getControlNumber());
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String name) {
		// The native side is updated before the field, so the stored name changes only if the
		// native call returns normally.
		nSetModuleName(ref, name);
		moduleName = name;
	}

	public boolean compile(String code, boolean syntaxCheck) {
		return nCompile(ref,  code,  syntaxCheck);
	}

	public List<CompilerError> getErrors() {
		List<CompilerError> errors = new ArrayList<CompilerError>();
		nGetCompilerErrors(ref, errors);
		return errors;
	}

	public Value execute() throws RunTimeError {
		// The result is read only after execution returns; a RunTimeError from nExecute skips the
		// read.
		nExecute(ref);
	    return nGetResult(ref);
	}

	public Debugger debug() throws DesignSdkException {
		return new Debugger(ref, this);
	}

	public Value run(String code) throws DesignSdkException {
		// Compiles without syntax-check mode; on failure, only the text of the first compiler
		// error is reported.
		if (!compile(code, false)) 
			throw new DesignSdkException(ErrorCodes.B_COMPILE_ERROR, getErrors().get(0).getText());
		return execute();
	}

	private native static void nClose(int ref);
	private native static void nResetContext(int ref);
	private native static void nShareScriptContext(int ref, int otherRef);
	private native static void nShareMapContext(int ref, int mapRef);
	private native static void nShareProcessContext(int ref, int processRef);
	private native static void nClearCodeModules(int ref);
	private native static void nAddCodeModule(int ref, String library);
	private native static boolean nCompileLibrariesAndVariables(int ref, boolean resetSymbols);
	private native static boolean nCompile(int ref, String code, boolean syntaxCheck);
	private native static void nExecute(int ref) throws RunTimeError;
	private native static Value nGetResult(int ref);
	private native static void nSetModuleName(int ref, String name);
	private native static void nSetSourceControl(int ref, int sourceRef, int controlNumber);
	private native static void nSetTargetControl(int ref, int targetRef, int controlNumber);
	private native static void nGetCompilerErrors(int ref, List<CompilerError> errors);
	private native static void nClearVariables(int ref);
	private native static int nCreateVariable(int ref);
	private native static void nSetVariableName(int ref, int variable, String name);
	private native static void nSetVariableDatatype(int ref, int variable, String datatype);
	private native static void nSetVariablePublic(int ref, int variable, boolean isPublic);
	private native static void nSetVariableValue(int ref, int variable, String value);
	private native static void nSetVariableDescription(int ref, int variable, String description);
	private native static void nSetVariableArrayCount(int ref, int variable, int count);
	private native static void nSetVariableLowerBound(int ref, int variable, int dim, int bound);
	private native static void nSetVariableUpperBound(int ref, int variable, int dim, int bound);
	private native static void nGetDefinedVariables(int ref, List<UserVariable> vars, boolean constvars);
	private native static void nGetFunctionDefinitions(int ref, List<FunctionDeclaration> functions);
}
