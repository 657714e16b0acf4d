package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

/**
 * Collection of RecognitionRuleset objects, listed by name, created by add and removed by erase.
 */
public interface Rulesets {

    public List<String> getRulesetNames();
    
    /**
     * Add a new ruleset
     * @return new ruleset
     */
    public RecognitionRuleset add() throws DesignSdkException;

    /**
     * Erase an existing ruleset
     * @param ruleset ruleset to erase
     */
    public void erase(RecognitionRuleset ruleset);

    public RecognitionRuleset getRecognitionRules(String name);
}
