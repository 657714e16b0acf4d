package com.dornenor.di.designsdk.process;

import java.util.ArrayList;
import java.util.List;

/**
 * The ValidationResult contains a list of zero or more ValidationMessages which can be used to determine the overall
 * validation result of the process being validated.
 * 
 * <p>
 * Each individual ValidationMessage contains a step identifier (that can be an empty String) and a message String.
 *                  
 */
public class ValidationResult {

	/**
	 * A step and message pair, created only inside this package and never changed after
	 * construction.
	 */
	public static class ValidationMessage {
		
		private String step;
		private String message;
		
		ValidationMessage(String step, String message) {
			this.step = step;
			this.message = message;
		}
		
		/**
		 * @return step pertaining to the specific message (can be empty)
		 */
		public String getStep() {
			return step;
		}

		/**
		 * @return descriptive message.
		 */
		public String getMessage() {
			return message;
		}
	}
	
	/**
	 * getMessages returns this list itself, so changes made by a caller alter the result.
	 */
	private List<ValidationMessage> messages = new ArrayList<>();
	private int resultCode;
	
	/**
	 * The code is stored as given. Messages start empty until addMessage is called.
	 */
	public ValidationResult(int resultCode) {
		this.resultCode = resultCode; 
	}
	
	public void addMessage(String step, String message) {
		messages.add(new ValidationMessage(step, message));
	}
	
	/**
	 * @return a list of zero or more ValidationMessage instances
	 * 
	 * @see ValidationMessage
	 */
	public List<ValidationMessage> getMessages() {
		return messages;
	}
	
	/**
	 * @return the result code of the process validation.
	 */
	public int getResultCode() {
		return resultCode;
	}


}
