/*
 * Compiles expression text and reports each compiler error through the listener, using an error
 * code chosen from the validation type. Subclasses set their parent name first and then call
 * validateExpressionSyntax, so that formatMessage names the element. On its own it handles only
 * AllExpressions, and subclasses widen that.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.ScriptRep;
import com.dornenor.di.designsdk.ezscript.CompilerError;
import com.dornenor.di.designsdk.map.ValidationType;

import java.util.List;

/**
 * Base class for expression validators
 *
 */
public abstract class ExpressionValidator extends Validator {
	/**
	 * When this is set, the same compiler is used for every expression. When it is null, each call
	 * gets a new script from EngineFactory.
	 */
	private ScriptRep preferredCompiler;
	
	@Override
	public boolean handlesType(ValidationType type){
		return type == ValidationType.AllExpressions;
	}

	public void setPreferredCompiler(ScriptRep preferredCompiler) {
		this.preferredCompiler = preferredCompiler;
	}
	
	/**
	 * @param expression  
	 * @param type 
	 * @param listener 
	 * @return TRUE if there are no syntax errors
	 * @throws DesignSdkException 
	 */	
	boolean validateExpressionSyntax(
			  String expression,
			  ValidationType type,
			  ValidationListener listener) 
			throws DesignSdkException {
		// Null or empty text counts as valid and is never compiled.
		if(expression==null || expression.isEmpty()) return true;
		ScriptRep compiler = (preferredCompiler==null)?
							EngineFactory.instance().createScript(): 
							preferredCompiler;
		boolean ret = compiler.compile(expression, true);
		if (!ret) {
			List<CompilerError> errors = compiler.getErrors();
			int errcode;
			// Field, filter and source/target event types get their own codes. Every other type,
			// including ConversionEventExpressions, falls to ME_INVALID_EXPRESSION.
			switch(type) {
			case FieldExpressions:
				errcode = ErrorCodes.CTRL_INVALID_FIELD_EXPRESSION;
				break;
			case SourceFilterExpressions:
			case TargetFilterExpressions:
				errcode = ErrorCodes.CTRL_INVALID_FILTER_EXPRESSION;
				break;
			case SourceEventExpressions:
			case TargetEventExpressions:
				errcode = ErrorCodes.CTRL_INVALID_ACTION_EXPRESSION;
				break;
			default:
				errcode = ErrorCodes.ME_INVALID_EXPRESSION;
				break;
			}
			// Stop reporting once the listener asks to stop
			for (CompilerError error: errors) {
				if (!listener.onError(type,
						 true,
						 errcode, 
						 formatMessage(error.getText() + ", line " + error.getLineNumber() + ", column " + error.getPos()))) {
					break;
				}
			}
		}
		return ret;
	}
}
