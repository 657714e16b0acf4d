// Engine stand-in: one option of an option set, described as a visible, editable text option.
package didesignshim;

final class ProcessOptionEntryHandler {
    private static final int TEXT = 3;

    private ProcessOptionEntryHandler() {
    }

    static String nOptionName(int pref, int oref, int oidx) {
        return Processes.optionName(oref, oidx);
    }

    static String nOptionAlias(int pref, int oref, int oidx) {
        return Processes.optionName(oref, oidx);
    }

    static String nOptionDescription(int pref, int oref, int oidx) {
        return "";
    }

    static String nOptionDefaultValue(int pref, int oref, int oidx) {
        return "";
    }

    static String nOptionMinValue(int pref, int oref, int oidx) {
        return "";
    }

    static String nOptionMaxValue(int pref, int oref, int oidx) {
        return "";
    }

    static int nOptionType(int pref, int oref, int oidx) {
        return TEXT;
    }

    static boolean nOptionSetBeforeConnect(int pref, int oref, int oidx) {
        return true;
    }

    static boolean nOptionSetAfterConnect(int pref, int oref, int oidx) {
        return true;
    }

    static boolean nOptionSetAfterMap(int pref, int oref, int oidx) {
        return true;
    }

    static boolean nOptionEditable(int pref, int oref, int oidx) {
        return true;
    }

    static boolean nOptionVisible(int pref, int oref, int oidx) {
        return true;
    }

    static boolean nOptionSaveable(int pref, int oref, int oidx) {
        return true;
    }

    static boolean nOptionEncrypted(int pref, int oref, int oidx) {
        return false;
    }

    static int nOptionAllowableValueCount(int pref, int oref, int oidx) {
        return 0;
    }
}
