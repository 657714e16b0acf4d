// Engine stand-in: the option catalogue of a control's connector, one OptionEntry per index.
package didesignshim;

final class OptionEntryHandler {
    private OptionEntryHandler() {
    }

    private static Node option(int ref, int controlNumber, int idx) {
        return Maps.control(ref, controlNumber).list("options").get(idx);
    }

    private static Node value(int ref, int controlNumber, int idx, int valueIdx) {
        return option(ref, controlNumber, idx).list("values").get(valueIdx);
    }

    static int optionCount(int ref, int controlNumber) {
        return Maps.control(ref, controlNumber).list("options").size();
    }

    static String optionName(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).str("name");
    }

    static String optionAlias(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).str("alias");
    }

    static String optionDescription(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).str("description");
    }

    static String optionDefaultValue(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).str("default");
    }

    static String optionMinValue(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).str("min");
    }

    static String optionMaxValue(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).str("max");
    }

    static int optionType(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).num("type");
    }

    static boolean optionSetBeforeConnect(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("before");
    }

    static boolean optionSetAfterConnect(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("afterConnect");
    }

    static boolean optionSetAfterMap(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("afterMap");
    }

    static boolean optionEditable(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("editable");
    }

    static boolean optionVisible(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("visible");
    }

    static boolean optionSaveable(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("saveable");
    }

    static boolean optionEncrypted(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).flag("encrypted");
    }

    static int optionAllowableValueCount(int ref, int controlNumber, int idx) {
        return option(ref, controlNumber, idx).list("values").size();
    }

    static String optionAllowableValueName(int ref, int controlNumber, int idx, int valueIdx) {
        return value(ref, controlNumber, idx, valueIdx).str("name");
    }

    static String optionAllowableValue(int ref, int controlNumber, int idx, int valueIdx) {
        return value(ref, controlNumber, idx, valueIdx).str("value");
    }

    static String optionAllowableValueDescription(int ref, int controlNumber, int idx, int valueIdx) {
        return value(ref, controlNumber, idx, valueIdx).str("description");
    }
}
