package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Interface representing a recognition rule for record recognition on the control artifact.
 */
public interface RecognitionRule {

	/**
	 * The rule operator. 
	 */
	public enum Operator {
		/** "Equals" operator. Accepts a single value. */
		EQUALS(0),
		/** "Less Than" operator. Accepts a single value. */
		LESS(1),
		/** "Less Than or Equal" operator. Accepts a single value. */
		LESSEQ(2),
		/** "Not Equal" operator. Accepts a single value. */
		NOTEQ(3),
		/** "Greater Than or Equal" operator. Accepts a single value. */
		GREATEREQ(4), 
		/** "Greater Than" operator. Accepts a single value. */
		GREATER(5),
		/** "Matches" operator. Accepts a regular expression value. */
		MATCHES(6),
		/** "Like" operator. Accepts fuzzy values (as in QBE) */
		LIKE(7),
		/** "Between" operator. Accepts two values representing the range bounds, inclusive. */
		BETWEEN(9),
		/** "Contains" operator. Accepts a single value. */
		CONTAINS(10),
		/** "Not Contains" operator. Accepts a single value. */
		NOTCONTAINS(11),
		/** "Always" operator. Does not accept any value. */
		ALWAYS(12),
		/** "Choice" operator. Accepts a single value. */
		CHOICE(13);
		
		/**
		 * The codes are fixed and not contiguous: 8 is skipped, so ordinal() differs from this
		 * value from BETWEEN onward. For example, BETWEEN has ordinal 8 but code 9. Always use
		 * getIntValue and valueOf(int) to convert.
		 */
		private int intValue;
		
		/**
		 * The codes are declared per constant, so reordering or inserting constants does not
		 * change the numbers that are exchanged.
		 */
		Operator(int intValue) {
			this.intValue = intValue;
		}
		
		/**
		 * Retrieve the numeric value corresponding to the operator.
		 * 
		 * @return the numeric value of the operator
		 */
		public int getIntValue() {
			return intValue;
		}
		
		/**
		 * Retrieve the operator corresponding to the numeric value.
		 * 
		 * @param optype the numeric value of the operator
		 * @return the operator
		 */
		public static Operator valueOf(int optype) {
			// This is an overload of the generated valueOf(String), chosen by argument type. It
			// does a linear scan over the constants.
			for (Operator op : Operator.values()) {
				if (op.getIntValue() == optype) {
					return op;
				}
			}
			// An unknown code, such as 8 or any negative number, gives null rather than an
			// exception, so callers must check for null.
			return null;
		}
	}
	
	/**
	 * Retrieve the name of the rule.
	 * 
	 * @return the name
	 * @throws DesignSdkException
	 */
	public String getName() throws DesignSdkException;

	/**
	 * Set the name of the rule.
	 * 
	 * @param name the name
	 * @throws DesignSdkException
	 */
	public void setName(String name) throws DesignSdkException;

	/**
	 * Retrieve whether or not the rule is case sensitive.
	 * 
	 * @return whether or not the rule is case sensitive.
	 * @throws DesignSdkException
	 */
	public boolean isCaseSensitive() throws DesignSdkException;
	
	/**
	 * Set whether or not the rule is case sensitive.
	 * 
	 * @param isCaseSensitive whether or not the rule is case sensitive
	 * @throws DesignSdkException
	 */
	public void setCaseSensitive(boolean isCaseSensitive) throws DesignSdkException;
	
	/**
	 * Retrieve the rule description.
	 * 
	 * @return the rule description
	 * @throws DesignSdkException
	 */
	public String getDescription() throws DesignSdkException;

	/**
	 * Set the rule description.
	 * 
	 * @param description the rule description
	 * @throws DesignSdkException
	 */
	public void setDescription(String description) throws DesignSdkException;

	/**
	 * Retrieve the high value of the rule condition
	 * 
	 * @return the high value
	 * @throws DesignSdkException
	 */
	public String getHighValue() throws DesignSdkException;

	/**
	 * Retrieve the low value of the rule condition
	 * 
	 * @return the low value
	 * @throws DesignSdkException
	 */
	public String getLowValue() throws DesignSdkException;

	/**
	 * Retrieve the operator of the rule condition
	 * 
	 * @return the operator
	 * @throws DesignSdkException
	 */
	public Operator getOperator() throws DesignSdkException;
	
	/**
	 * Set the condition for the rule.  The number of values the condition accepts depends on the 
	 * operator.
	 * 
	 * @param operator the operator
	 * @param lowValue the low value of the condition, may be null
	 * @param highValue the high value of the condition, may be null
	 * @throws DesignSdkException
	 */
	public void setCondition(Operator operator, String lowValue, String highValue) throws DesignSdkException;
	
	/**
	 * Retrieve the name of the target record for the rule.
	 * 
	 * @return the name of the target record
	 * @throws DesignSdkException
	 */
	public String getRecordName() throws DesignSdkException;

	/**
	 * Set the name of the target record for the rule.
	 * 
	 * @param recordName the name of the target record
	 * @throws DesignSdkException
	 */
	public void setRecordName(String recordName) throws DesignSdkException;
	
}
