package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Container for a set of recognition rules. The rule accessors inherited from
 * {@link RecognitionRule} act on the currently selected rule.
 */
public interface RecognitionRuleset extends RecognitionRule {

	/**
	 * Get the recognition ruleset's name.
	 * @return the ruleset's name.
	 */
	public String getRulesetName();

	/**
	 * Set the recognition ruleset's name.
	 * 
	 * @param name
	 *            the name to change to.
	 * @throws DesignSdkException
	 *             if the name change fails.
	 */
	public void setRulesetName(String name) throws DesignSdkException;

	/**
	 * Get the recognition ruleset's description.
	 * @return the ruleset's description.
	 */
	public String getRulesetDescription();

	/**
	 * Set the recognition ruleset's description.
	 * @param description the ruleset's new description.
	 */
	public void setRulesetDescription(String description);

	/**
	 * Get the number of rules in the recognition ruleset.
	 * @return the number of rules.
	 */
	public int ruleCount();

	/**
	 * Add a rule at the given position.
	 * @param pos the position to set the new rule.
	 * @throws DesignSdkException if the new rule cannot be added.
	 */
	public void addRule(int pos) throws DesignSdkException;

	/**
	 * Delete the rule at the given position.
	 * @param pos the position of the rule to delete.
	 * @throws DesignSdkException if the rule cannot be deleted.
	 */
	public void deleteRule(int pos) throws DesignSdkException;

	/**
	 * Move the rule at the given position to a new one.
	 * @param pos the position of the rule to move.
	 * @param newPos the position to move the rule to.
	 * @throws DesignSdkException if the rule cannot be moved.
	 */
	public void moveRule(int pos, int newPos) throws DesignSdkException;

	/**
	 * Clear all rules from the ruleset.
	 * @throws DesignSdkException if the rules cannot be cleared.
	 */
	public void clearRules() throws DesignSdkException;
	
	/**
	 * Get the position of the currently selected recognition rule.
	 * @return the position of the selected rule in the ruleset.
	 */
	public int getRulePosition();
	
	/**
	 * Select the rule at the given position.
	 * @param position the position to set.
	 * @throws DesignSdkException if the rule cannot be selected.
	 */
	public void setRulePosition(int position) throws DesignSdkException;
	
	/**
	 * Select the rule with the given name.
	 * @param name the name to search for.
	 * @throws DesignSdkException if the rule cannot be selected.
	 */
	public void setRulePosition(String name) throws DesignSdkException;
}
