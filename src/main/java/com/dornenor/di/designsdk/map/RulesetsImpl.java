/*
 * Gives a control's recognition rulesets one Rulesets interface whose behaviour depends on the
 * artifact version. rulesetsFor picks V10Rulesets for V10 controls and V9Rulesets for every other
 * version. The V9 form exposes only the single ruleset the control already holds and refuses to
 * add or erase. The V10 form reaches the engine through static native calls keyed by engineRef and
 * controlNumber. It caches ruleset names in a list that is reloaded whenever it is empty, and
 * clears that cache after each add, erase or rename. V10Ruleset handles are inner objects that
 * share their creator's cache and address one ruleset by name.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for a collection of RecognitionRuleset
 */
/*package*/ abstract class RulesetsImpl
implements Rulesets
{
    /*package*/static class V9Rulesets extends RulesetsImpl
    {
        /**
         * Kept because every V9 operation reads the ruleset straight from the control; this
         * class's methods never use the inherited engineRef and controlNumber.
         */
        private ControlCommon control;
        
        
        /*package*/V9Rulesets(ControlCommon control)
        {
            // The base constructor still copies the engine reference and control number, so the
            // shared members are set up even though V9 calls go through control.
            super(control);
            this.control = control;
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#getRulesetNames()
         */
        @Override
        public List<String> getRulesetNames()
        {
            // Builds a fresh one-element list holding the name of the ruleset the control returns,
            // which is the only ruleset this class exposes.
            List<String> list = new ArrayList<String>();
            list.add(control.getRecognitionRules().getRulesetName());
            return list;
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#add()
         */
        @Override
        public RecognitionRuleset add()
        {
            // V9 offers no way to create another ruleset, so callers get this unchecked exception
            // rather than a DesignSdkException.
            throw new UnsupportedOperationException("Unable to add new ruleset");
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#erase(com.dornenor.di.designsdk.map.RecognitionRuleset)
         */
        @Override
        public void erase(RecognitionRuleset rs)
        {
            // The argument is ignored; erasing fails for every input in V9.
            throw new UnsupportedOperationException("Unable to erase ruleset");
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#getRecognitionRules(java.lang.String)
         */
        @Override
        public RecognitionRuleset getRecognitionRules(String name)
        {
            // The name must equal the control's ruleset name exactly, case included, as
            // String.equals compares; any other name throws IndexOutOfBoundsException, and a null
            // name throws NullPointerException from the equals call.
            if (! name.equals(control.getRecognitionRules().getRulesetName()))
                throw new IndexOutOfBoundsException("Unknown ruleset name");
            return control.getRecognitionRules();
        }
    }


    /*package*/static class V10Rulesets extends RulesetsImpl
    {
        /*package*/V10Rulesets(ControlCommon control)
        {
            super(control);
        }

        /*package*/V10Rulesets(int ref, int controlNumber)
        {
            // Lets a view be built from a raw engine reference and control number without a
            // ControlCommon.
            super(ref, controlNumber);
        }

        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#getRulesetNames()
         */
        @Override
        public List<String> getRulesetNames()
        {
            // Copies the cached names so that a caller who changes the returned list cannot alter
            // the cache that add, erase and rename depend on.
            return new ArrayList<String>(getRulesets());
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#erase(com.dornenor.di.designsdk.map.RecognitionRuleset)
         */
        @Override
        public void erase(RecognitionRuleset rs)
        {
            // The engine is told only the ruleset's name; the handle object plays no further part.
            nDeleteRuleset(engineRef, controlNumber, rs.getRulesetName());
            // Emptying the cache forces the next getRulesets call to reload from the engine, so
            // the erased name drops out of later lookups and out of the duplicate check in rename.
            clearRulesets();
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#add()
         */
        @Override
        public RecognitionRuleset add()
        throws DesignSdkException
        {
            // Numbering starts one past the current count and moves up until a free name is found.
            // Example: with Ruleset1 and Ruleset3 present, size is 2, so Ruleset3 is tried first,
            // found taken, and Ruleset4 is chosen. With no rulesets, the first try is Ruleset1.
            int i = getRulesets().size();
            String newname;
            while (true)
            {
                newname = "Ruleset" + (i+1);
                // Each test goes through getRulesets, which asks the engine again whenever the
                // cache is empty.
                if (! getRulesets().contains(newname))
                    break;
                i++;
            }
            // If the engine rejects the name, the DesignSdkException propagates before the cache
            // is cleared or a handle is built.
            nAddRuleset(engineRef, controlNumber, newname);
            // Clearing the cache makes the next name query include the new ruleset.
            clearRulesets();
            // The returned handle shares this view's cache and addresses the ruleset by the
            // generated name.
            return new V10Ruleset(newname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.Rulesets#getRecognitionRules(java.lang.String)
         */
        @Override
        public RecognitionRuleset getRecognitionRules(String name)
        {
            // Linear scan of the cached names. A match yields a brand-new handle on every call, so
            // two lookups of the same name give distinct objects linked only by the name they
            // carry.
            for (String rsname : getRulesets())
                if (name.equals(rsname))
                    return new V10Ruleset(name);
            // Unknown names end here, and so does every name when the control has no rulesets.
            throw new IndexOutOfBoundsException("Name '"+name+"' is not a valid ruleset name");
        }
    }


    /*package*/class V10Ruleset
    implements RecognitionRuleset
    {
        /**
         * The only per-handle state: every native call identifies the ruleset by this name, while
         * the enclosing V10Rulesets supplies engineRef, controlNumber and the name cache.
         */
        private String  rsname;


        /*package*/ V10Ruleset(String rsname)
        {
            this.rsname = rsname;
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getRulesetName()
         */
        @Override
        public String getRulesetName()
        {
            return rsname;
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setRulesetName(java.lang.String)
         */
        @Override
        public void setRulesetName(String name)
        throws DesignSdkException
        {
            // Renaming to the current name returns early; otherwise the duplicate check below
            // would find the name itself and reject it.
            if (name.equals(rsname))
                return;
            // The duplicate check runs against the cached name list before the engine is touched,
            // so a clash leaves both engine and handle unchanged.
            if (getRulesets().contains(name))
                throw new DesignSdkException(ErrorCodes.B_BADNAME, "Duplicate ruleset name not allowed");
            // Old and new names both go to the engine; the local name changes only after the
            // native call returns, so if it throws, this handle keeps the old name.
            nSetRulesetName(engineRef, controlNumber, rsname, name);
            // Other handles obtained earlier for this ruleset keep the old name; clearing the
            // shared cache makes the next lookup see the new one.
            rsname = name;
            rulesets.clear();
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getRulesetDescription()
         */
        @Override
        public String getRulesetDescription()
        {
            // Read from the engine on each call; apart from the name, nothing about the ruleset is
            // held in Java.
            return nGetRulesetDescription(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setRulesetDescription(java.lang.String)
         */
        @Override
        public void setRulesetDescription(String description)
        {
            nSetRulesetDescription(engineRef, controlNumber, rsname, description);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#ruleCount()
         */
        @Override
        public int ruleCount()
        {
            // Counted by the engine each time, so the result reflects adds and deletes made
            // through any handle.
            return nGetRuleCount(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#addRule(int)
         */
        @Override
        public void addRule(int pos)
        {
            // No range check on pos happens in Java; whatever the engine does with an out-of-range
            // value is what the caller gets.
            nAddRecognitionRule(engineRef, controlNumber, rsname, pos);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#deleteRule(int)
         */
        @Override
        public void deleteRule(int pos)
        {
            nDeleteRecognitionRule(engineRef, controlNumber, rsname, pos);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#moveRule(int, int)
         */
        @Override
        public void moveRule(int pos, int newPos)
        {
            // Both positions go to the engine unchecked, as with addRule and deleteRule.
            nMoveRecognitionRule(engineRef, controlNumber, rsname, pos, newPos);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#clearRules()
         */
        @Override
        public void clearRules()
        {
            nClearRecognitionRules(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getRulePosition()
         */
        @Override
        public int getRulePosition()
        {
            // The rule-level accessors below pass only the ruleset name and no rule index;
            // setRulePosition is the only call here that selects which rule they address.
            return nGetRecognitionRulePosition(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setRulePosition(int)
         */
        @Override
        public void setRulePosition(int position)
        {
            nSetRecognitionRulePosition(engineRef, controlNumber, rsname, position);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setRulePosition(java.lang.String)
         */
        @Override
        public void setRulePosition(String name)
        {
            // Selects the rule by its name rather than its index; the ruleset is still given by
            // rsname.
            nSetRecognitionRulePositionByName(engineRef, controlNumber, rsname, name);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getName()
         */
        @Override
        public String getName()
        {
            // Returns the name of the selected rule, not the ruleset's own name, which
            // getRulesetName gives.
            return nGetRecognitionRuleName(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setName(java.lang.String)
         */
        @Override
        public void setName(String name)
        {
            nSetRecognitionRuleName(engineRef, controlNumber, rsname, name);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#isCaseSensitive()
         */
        @Override
        public boolean isCaseSensitive()
        {
            return nIsRecognitionRuleCaseSensitive(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setCaseSensitive(boolean)
         */
        @Override
        public void setCaseSensitive(boolean b)
        {
            nSetRecognitionRuleCaseSensitive(engineRef, controlNumber, rsname, b);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getDescription()
         */
        @Override
        public String getDescription()
        {
            return nGetRecognitionRuleDescription(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setDescription(java.lang.String)
         */
        @Override
        public void setDescription(String description)
        {
            nSetRecognitionRuleDescription(engineRef, controlNumber, rsname, description);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getHighValue()
         */
        @Override
        public String getHighValue()
        {
            return nGetRecognitionRuleHighValue(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getLowValue()
         */
        @Override
        public String getLowValue()
        {
            return nGetRecognitionRuleLowValue(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getOperator()
         */
        @Override
        public RecognitionRule.Operator getOperator()
        {
            // The engine returns an integer code, which RecognitionRule.Operator.valueOf turns
            // into the enum.
            return RecognitionRule.Operator.valueOf(nGetRecognitionRuleOperator(engineRef, controlNumber, rsname));
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setCondition(com.dornenor.di.designsdk.map.RecognitionRule.Operator, java.lang.String, java.lang.String)
         */
        @Override
        public void setCondition(RecognitionRule.Operator operator, String lowValue, String highValue)
        {
            // Writes the operator, as its integer code, together with both bounds in one call; a
            // null operator throws NullPointerException before the engine is reached.
            nSetRecognitionRuleCondition(engineRef, controlNumber, rsname, operator.getIntValue(), lowValue, highValue);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#getRecordName()
         */
        @Override
        public String getRecordName()
        {
            // Record name of the selected rule, read through the engine's RName accessor.
            return nGetRecognitionRuleRName(engineRef, controlNumber, rsname);
        }


        /*
         * (non-Javadoc)
         * @see com.dornenor.di.designsdk.map.RecognitionRuleset#setRecordName(java.lang.String)
         */
        @Override
        public void setRecordName(String name)
        {
            nSetRecognitionRuleRName(engineRef, controlNumber, rsname, name);
        }
    }


    /**
     * Engine handle and control number; together they identify the control in every native call
     * made here and from V10Ruleset.
     */
    int                 engineRef;
    int                 controlNumber;
     /**
      * Cache of ruleset names in which an empty list means not loaded, so a control with no
      * rulesets is queried again on every getRulesets call. V10Ruleset.setRulesetName clears it
      * directly.
      */
     private List<String>  rulesets = new ArrayList<String>();


     /**
      * Factory that chooses the implementation by artifact version: V10 gets the engine-backed
      * view, and every other version gets the single-ruleset V9 view.
      */
     static Rulesets rulesetsFor(ControlInterface control)
     {
          // The cast needs the control to be a ControlCommon; any other ControlInterface throws
          // ClassCastException.
          ControlCommon      controlCommon = (ControlCommon)control;

          return (control.getVersion() == ArtifactVersion.V10) ? new V10Rulesets(controlCommon)
                                                      : new V9Rulesets(controlCommon);
     }


    /*package*/RulesetsImpl(ControlCommon control)
    {
          // Copied once as plain ints, so later changes on the control are not seen by this
          // object.
          engineRef         = control.getRef();
          controlNumber     = control.getControlNumber();
    }

    
    /*package*/RulesetsImpl(int ref, int controlNumber)
    {
        this.engineRef = ref;
        this.controlNumber = controlNumber;
    }

     /*package*/List<String>  getRulesets()
     {
          // Loads lazily by handing the cache list itself to nGetRulesets to be filled, then
          // returns that same list, so callers get the live cache rather than a copy.
          if (rulesets.isEmpty())
          {
               nGetRulesets(engineRef, controlNumber, rulesets);
          }
          return rulesets;
     }


     /*package*/ void  clearRulesets()
     {
          // Used after each engine-side change so that the next getRulesets call reloads.
          rulesets.clear();
     }


     /**
      * Static native bridge: each call takes the engine reference and control number, and the
      * ruleset-level calls also take the name of the target ruleset.
      */
     private static native void nGetRulesets(int ref, int controlNumber, List<String>  rulesets);
     private static native void nSetRulesetName(int ref, int controlNumber, String rulesetName, String name);
     private static native String nGetRulesetDescription(int ref, int controlNumber, String rulesetName);
     private static native void nSetRulesetDescription(int ref, int controlNumber, String rulesetName, String description);
     private static native void nAddRuleset(int ref, int controlNumber, String rulesetName)
     throws DesignSdkException;
     private static native void nDeleteRuleset(int ref, int controlNumber, String rulesetName);
     private static native int nGetRuleCount(int ref, int controlNumber, String rulesetName);
     private static native int nGetRecognitionRulePosition(int ref, int controlNumber, String rulesetName);
     private static native void nSetRecognitionRulePosition(int ref, int controlNumber, String rulesetName, int position);
     private static native void nSetRecognitionRulePositionByName(int ref, int controlNumber, String rulesetName, String name);
     private static native String nGetRecognitionRuleName(int ref, int controlNumber, String rulesetName);
     private static native void nSetRecognitionRuleName(int ref, int controlNumber, String rulesetName, String name);
     private static native String nGetRecognitionRuleDescription(int ref, int controlNumber, String rulesetName);
     private static native void nSetRecognitionRuleDescription(int ref, int controlNumber, String rulesetName, String description);
     private static native String nGetRecognitionRuleRName(int ref, int controlNumber, String rulesetName);
     private static native void nSetRecognitionRuleRName(int ref, int controlNumber, String rulesetName, String name);
     private static native String nGetRecognitionRuleLowValue(int ref, int controlNumber, String rulesetName);
     private static native String nGetRecognitionRuleHighValue(int ref, int controlNumber, String rulesetName);
     private static native int nGetRecognitionRuleOperator(int ref, int controlNumber, String rulesetName);
     private static native void nSetRecognitionRuleCondition(int ref, int controlNumber, String rulesetName, int operator, String lowValue, String highValue);
     private static native boolean nIsRecognitionRuleCaseSensitive(int ref, int controlNumber, String rulesetName);
     private static native void nSetRecognitionRuleCaseSensitive(int ref, int controlNumber, String rulesetName, boolean caseSensitive);
     private static native void nAddRecognitionRule(int ref, int controlNumber, String rulesetName, int pos);
     private static native void nDeleteRecognitionRule(int ref, int controlNumber, String rulesetName, int pos);
     private static native void nMoveRecognitionRule(int ref, int controlNumber, String rulesetName, int pos, int newPos);
     private static native void nClearRecognitionRules(int ref, int controlNumber, String rulesetName);
}
