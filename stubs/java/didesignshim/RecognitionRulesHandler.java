// Engine stand-in: a control's own recognition ruleset (rules with a cursor, discriminator).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class RecognitionRulesHandler {
    private RecognitionRulesHandler() {
    }

    private static Node rules(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "rules");
    }

    /** The rule at the cursor serves its name, description, record name, values, operator and case flag. */
    static Node node(int ref, int controlNumber) throws DesignSdkException {
        return rule(rules(ref, controlNumber));
    }

    /** The rule at a ruleset's cursor (25040 if there is none). */
    static Node rule(Node ruleset) throws DesignSdkException {
        return Layouts.at(ruleset, "rules", "pos", 25040);
    }

    static int nGetRecognitionRuleCount(int mapRef, int controlNumber) {
        return rules(mapRef, controlNumber).list("rules").size();
    }

    static int nGetRecognitionRulePosition(int mapRef, int controlNumber) {
        return rules(mapRef, controlNumber).num("pos");
    }

    static void nSetRecognitionRulePosition(int mapRef, int controlNumber, int position) {
        rules(mapRef, controlNumber).set("pos", position);
    }

    static void nSetRecognitionRulePositionByName(int mapRef, int controlNumber, String name)
            throws DesignSdkException {
        positionByName(rules(mapRef, controlNumber), name);
    }

    /** Puts a ruleset's cursor on the rule of this name (25039 if there is none). */
    static void positionByName(Node ruleset, String name) throws DesignSdkException {
        List<Node> l = ruleset.list("rules");
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).str("RecognitionRuleName").equalsIgnoreCase(name)) {
                ruleset.set("pos", i);
                return;
            }
        }
        throw Engine.fail(25039, "Recognition rule '" + name + "' is not defined");
    }

    static void nSetRecognitionRuleCondition(int mapRef, int controlNumber, int operator, String lowValue,
            String highValue) throws DesignSdkException {
        condition(node(mapRef, controlNumber), operator, lowValue, highValue);
    }

    static void condition(Node rule, int operator, String lowValue, String highValue) {
        rule.set("RecognitionRuleOperator", operator).set("RecognitionRuleLowValue", lowValue)
                .set("RecognitionRuleHighValue", highValue);
    }

    static void nAddRecognitionRule(int mapRef, int controlNumber, int pos) {
        Layouts.insert(rules(mapRef, controlNumber).list("rules"), pos, new Node());
    }

    static void nDeleteRecognitionRule(int mapRef, int controlNumber, int pos) {
        delete(rules(mapRef, controlNumber), pos);
    }

    /** Removes the rule at a position of a ruleset; its cursor stays within the rules. */
    static void delete(Node ruleset, int pos) {
        List<Node> l = ruleset.list("rules");
        l.remove(pos);
        Layouts.clamp(ruleset, "pos", l.size());
    }

    static void nMoveRecognitionRule(int mapRef, int controlNumber, int pos, int newPos) {
        Layouts.move(rules(mapRef, controlNumber).list("rules"), pos, newPos);
    }

    static void nClearRecognitionRules(int mapRef, int controlNumber) {
        rules(mapRef, controlNumber).set("pos", 0).list("rules").clear();
    }

    static String nGetRecognitionRuleDiscriminatorField(int mapRef, int controlNumber) {
        return rules(mapRef, controlNumber).str("field");
    }

    static void nSetRecognitionRuleDiscriminatorField(int mapRef, int controlNumber, String field) {
        rules(mapRef, controlNumber).set("field", field);
    }

    static String nGetRecognitionRuleDiscriminatorRecord(int mapRef, int controlNumber) {
        return rules(mapRef, controlNumber).str("record");
    }

    static void nSetRecognitionRuleDiscriminatorRecord(int mapRef, int controlNumber, String record) {
        rules(mapRef, controlNumber).set("record", record);
    }
}
