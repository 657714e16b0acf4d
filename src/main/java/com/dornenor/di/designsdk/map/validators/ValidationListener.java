/*
 * Forwards validation progress and errors to an optional conversion listener and keeps one flag
 * that tells validators whether to go on. Once a callback returns false, the flag stays false.
 */
package com.dornenor.di.designsdk.map.validators;

import com.dornenor.di.designsdk.map.ConversionEventListener;
import com.dornenor.di.designsdk.map.ValidationType;

public class ValidationListener {
	/**
	 * Starts true and can only become false.
	 */
	private boolean validateMore = true;
	private ConversionEventListener listener;
	
	public ValidationListener(ConversionEventListener listener) {
		this.listener = listener;
	}
	
	public boolean progress(ValidationType type, boolean result) {
		// A null listener counts as "continue". A true result is sent as 1 and a false one as 0.
		boolean ret = (listener == null) || listener.validationProgress(type.indexOf(), result ? 1 : 0);
		if (validateMore) {
			validateMore = ret;
		}
		return validateMore;
	}
	
	/**
	 * isError is not forwarded; only the type index, the code and the message reach the listener.
	 */
	public boolean onError(ValidationType type, @SuppressWarnings("unused") boolean isError, int errorCode, String message) {
		boolean ret = (listener == null) || listener.onValidationError(type.indexOf(), errorCode, message);
		if (validateMore) {
			validateMore = ret;
		}
		return validateMore;
	}
	
	public boolean isValidateMore() {
		return validateMore;
	}
}
