// Engine stand-in: the named recognition rulesets of a V10 control and their rules.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class RulesetsImplHandler {
    private RulesetsImplHandler() {
    }

    private static List<Node> rulesets(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber).list("rulesets");
    }

    private static Node ruleset(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        List<Node> l = rulesets(ref, controlNumber);
        return l.get(Layouts.indexOf(l, rulesetName, 0));
    }

    /** The rule at the named ruleset's cursor serves the rule properties. */
    static Node node(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        return RecognitionRulesHandler.rule(ruleset(ref, controlNumber, rulesetName));
    }

    static void nGetRulesets(int ref, int controlNumber, List<String> rulesets) {
        rulesets(ref, controlNumber).forEach(r -> rulesets.add(r.str("name")));
    }

    static void nSetRulesetName(int ref, int controlNumber, String rulesetName, String name) throws DesignSdkException {
        Layouts.rename(rulesets(ref, controlNumber), ruleset(ref, controlNumber, rulesetName), name, 25502);
    }

    static String nGetRulesetDescription(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        return ruleset(ref, controlNumber, rulesetName).str("description");
    }

    static void nSetRulesetDescription(int ref, int controlNumber, String rulesetName, String description)
            throws DesignSdkException {
        ruleset(ref, controlNumber, rulesetName).set("description", description);
    }

    /** A name another ruleset has fails with 25502. */
    static void nAddRuleset(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        Layouts.checkUnique(rulesets(ref, controlNumber), null, rulesetName, 25502);
        rulesets(ref, controlNumber).add(new Node("name", rulesetName));
    }

    static void nDeleteRuleset(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        rulesets(ref, controlNumber).remove(ruleset(ref, controlNumber, rulesetName));
    }

    static int nGetRuleCount(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        return ruleset(ref, controlNumber, rulesetName).list("rules").size();
    }

    static int nGetRecognitionRulePosition(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        return ruleset(ref, controlNumber, rulesetName).num("pos");
    }

    static void nSetRecognitionRulePosition(int ref, int controlNumber, String rulesetName, int position)
            throws DesignSdkException {
        ruleset(ref, controlNumber, rulesetName).set("pos", position);
    }

    static void nSetRecognitionRulePositionByName(int ref, int controlNumber, String rulesetName, String name)
            throws DesignSdkException {
        RecognitionRulesHandler.positionByName(ruleset(ref, controlNumber, rulesetName), name);
    }

    static void nSetRecognitionRuleCondition(int ref, int controlNumber, String rulesetName, int operator,
            String lowValue, String highValue) throws DesignSdkException {
        RecognitionRulesHandler.condition(node(ref, controlNumber, rulesetName), operator, lowValue, highValue);
    }

    static void nAddRecognitionRule(int ref, int controlNumber, String rulesetName, int pos) throws DesignSdkException {
        Layouts.insert(ruleset(ref, controlNumber, rulesetName).list("rules"), pos, new Node());
    }

    static void nDeleteRecognitionRule(int ref, int controlNumber, String rulesetName, int pos)
            throws DesignSdkException {
        RecognitionRulesHandler.delete(ruleset(ref, controlNumber, rulesetName), pos);
    }

    static void nMoveRecognitionRule(int ref, int controlNumber, String rulesetName, int pos, int newPos)
            throws DesignSdkException {
        Layouts.move(ruleset(ref, controlNumber, rulesetName).list("rules"), pos, newPos);
    }

    static void nClearRecognitionRules(int ref, int controlNumber, String rulesetName) throws DesignSdkException {
        ruleset(ref, controlNumber, rulesetName).set("pos", 0).list("rules").clear();
    }
}
