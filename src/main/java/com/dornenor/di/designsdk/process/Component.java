/*
 * Wraps one named component of a process. The native side finds it by the shared handle, a
 * category number and the component's name. Nearly every getter and setter forwards those three
 * values to a static native call and keeps no copy of the result. The nested enum maps each
 * category to the number passed natively and to a display label. Type names can be checked against
 * the natively listed types before being set, and bestComponentMatch falls back to a native lookup
 * when no listed type matches exactly. Because native calls key on the name, setName must rename
 * natively before the field changes.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.OptionsInterface;
import com.dornenor.di.designsdk.process.steps.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Component extends NativeReference implements OptionsInterface
{
    /**
     * Fixed at construction, and its number goes into every native call made for this component.
     */
    private Component.ComponentCategory componentCategory;
    /**
     * Built on the first getOptions call and reused afterwards. It is given the name current at
     * that moment.
     */
    private ProcessOptionsInterface options;
    /**
     * The key the native side uses to find this component within its category.
     */
    protected String name;

    public static enum ComponentCategory
    {
        /**
         * The numbers are not consecutive: 5 has no constant, so valueOf(5) returns null.
         */
        ITERATOR("Iterator", 1), AGGREGATOR("Aggregator", 2), MESSAGE_QUEUE("Queue", 3), INVOKER("Invoker", 4), TRANSFORMER("Transformer", 6), VALIDATOR("Validator", 7);

        private int value;
        private String display;

        private ComponentCategory(String display, int value)
        {
            this.display = display;
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public String getDisplay() {
            return this.display;
        }

        /**
         * Searches the constants one by one by number. An unknown number gives null rather than an
         * exception, unlike the built-in valueOf(String).
         */
        public static ComponentCategory valueOf(int value) {
            for (ComponentCategory ct : values()) {
                if (ct.getValue() == value) {
                    return ct;
                }
            }
            return null;
        }

        /**
         * Matches the display label exactly and case-sensitively. "Queue" gives MESSAGE_QUEUE, but
         * "queue" or "MESSAGE_QUEUE" gives null.
         */
        public static ComponentCategory valueFromDisplay(String display) {
            for (ComponentCategory ct : values()) {
                if (ct.getDisplay().equals(display)) {
                    return ct;
                }
            }
            return null;
        }
    }

    /**
     * Package-private. In ComponentContainer a wrapper is built only after its name exists
     * natively, either added there first or read back during refresh.
     */
    Component(int ref, ComponentCategory componentCategory, String name)
    {
        super(ref);
        this.componentCategory = componentCategory;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public ComponentCategory getComponentCategory() {
        return this.componentCategory;
    }

    public void setName(String name) {
        // The old name is passed so the native side can locate the component under its current
        // key. The field is updated only after the native call returns.
        nSetName(ref, componentCategory.getValue(), this.name, name);
        this.name = name;
    }

    /**
     * Maps an artifact version to the engine number used by the native type lookups. V9 gives 9,
     * V10 gives 10, and any other value, UNKNOWN included, gives 0.
     */
    static int engineVersion(ArtifactVersion version) {
        if (version == ArtifactVersion.V9) {
            return 9;
        }
        if (version == ArtifactVersion.V10) {
            return 10;
        }
        return 0;
    }

    public static List<String> getComponentTypes(ComponentCategory category, ArtifactVersion version) {
        List<String> ret = new ArrayList<String>();
        // The native side fills the supplied list in place rather than returning a new one.
        nGetComponentTypes(category.getValue(), engineVersion(version), ret);
        return ret;
    }

    /**
     * Returns typeToMatch unchanged when it exactly equals a listed type. Otherwise it returns
     * whatever the native lookup gives for the category, engine version, type and version. The
     * exact check always uses UNKNOWN, while the fallback uses the version given.
     */
    public static String bestComponentMatch(ComponentCategory category, ArtifactVersion version, String typeToMatch, String versionToMatch) {
        try {
            validateComponentType(category, typeToMatch, true);
            return typeToMatch;
        } catch (DesignSdkException ex) {
            return nBestMatch(category.getValue(), engineVersion(version), typeToMatch, versionToMatch);
        }
    }

    // Accepts an exact type name, or a prefix of one when exact is false.
    static void validateComponentType(ComponentCategory category, String type, boolean exact)
            throws DesignSdkException {
        // Always checks against the types listed for engine version 0, whatever version the caller
        // works with.
        List<String> types = getComponentTypes(category, ArtifactVersion.UNKNOWN);
        for (String ctype : types) {
            // With exact false, "Tr" passes if any listed type starts with it. With exact true,
            // only a full, case-sensitive equal passes.
            if (exact) { if (ctype.equals(type)) {
                    return;
                }
            }
            else if (ctype.startsWith(type)) {
                return;
            }
        }

        // The category appears in lower case from the constant name. For example, "Foo" checked as
        // MESSAGE_QUEUE gives "Foo is not a valid message_queue component."
        throw new DesignSdkException(ErrorCodes.B_BADTYPE, String.valueOf(type) + " is not a valid " + category.name().toLowerCase() + " component.");
    }

    public String getType() {
        return nGetType(this.ref, this.componentCategory.getValue(), this.name);
    }

    // Validation runs unless validate[0] is given as false.
    public void setType(String type, String version, boolean... validate)
            throws DesignSdkException {
        // The prefix check runs here (exact false), so a partial type name can pass validation
        // before it reaches the native setter.
        if ((validate.length == 0) || validate[0]) {
            validateComponentType(this.componentCategory, type, false);
        }

        nSetType(this.ref, this.componentCategory.getValue(), this.name, type, version);
    }

    public void setType(String type, boolean... validate)
            throws DesignSdkException {
        // Runs the same prefix check as the versioned overload, but this overload passes no
        // version to the native call.
        if ((validate.length == 0) || validate[0]) {
            validateComponentType(this.componentCategory, type, false);
        }

        nSetType(this.ref, this.componentCategory.getValue(), this.name, type);
    }

    public String getComponentVersion() {
        return nGetComponentVersion(this.ref, this.componentCategory.getValue(), this.name);
    }

    public void setComponentVersion(String version)
            throws DesignSdkException {
        nSetComponentVersion(this.ref, this.componentCategory.getValue(), this.name, version);
    }

    public boolean supportsTransactions() {
        return nSupportsTransactions(this.ref, this.componentCategory.getValue(), this.name);
    }

    public boolean getTransactionIndicator() {
        return nGetTransactionIndicator(this.ref, this.componentCategory.getValue(), this.name);
    }

    public boolean setTransactionIndicator(boolean transactions) {
        return nSetTransactionIndicator(this.ref, this.componentCategory.getValue(), this.name, transactions);
    }

    @Override
    public List<OptionInfo> getOptions()
    {
        // The caller gets a read-only view. Because it is a view, it still reflects later changes
        // to the options object's own list.
        if (this.options == null) {
            this.options = new ProcessOptionsInterface.ComponentOptionsInterface(this.ref, this.componentCategory, this.name);
        }
        return Collections.unmodifiableList(this.options.getOptions());
    }

    @Override
    public String getOption(String option)
            throws DesignSdkException {
        return nGetOption(this.ref, this.componentCategory.getValue(), this.name, option);
    }

    @Override
    public void setOption(String option, String value)
            throws DesignSdkException {
        nSetOption(this.ref, this.componentCategory.getValue(), this.name, option, value);
    }

    @Override
    public boolean deleteOption(String option)
            throws DesignSdkException {
        return nDeleteOption(this.ref, this.componentCategory.getValue(), this.name, option);
    }

    @Override
    public List<String> getSetOptions()
            throws DesignSdkException {
        List<String> list = new ArrayList<String>();
        nGetSetOptions(this.ref, this.componentCategory.getValue(), this.name, list);
        return list;
    }

    /**
     * The action argument is ignored, so the result is the same as getOptionValue(option).
     */
    @Deprecated
    @Override
    public String getOptionValue(String option, String action) throws DesignSdkException {
        return nGetOptionValue(this.ref, this.componentCategory.getValue(), this.name, option);
    }

    @Override
    public String getOptionValue(String option)
            throws DesignSdkException {
        return nGetOptionValue(this.ref, this.componentCategory.getValue(), this.name, option);
    }

    public void connect()
            throws DesignSdkException {
        nConnect(this.ref, this.componentCategory.getValue(), this.name);
    }

    public void disconnect()
            throws DesignSdkException {
        nDisconnect(this.ref, this.componentCategory.getValue(), this.name);
    }

    public boolean isConnected() {
        return nIsConnected(this.ref, this.componentCategory.getValue(), this.name);
    }

    public void testConnect()
            throws DesignSdkException {
        nTestConnect(this.ref, this.componentCategory.getValue(), this.name);
    }

    /**
     * Each native action name must equal an ActionType constant name exactly. Enum.valueOf throws
     * IllegalArgumentException for anything else.
     */
    public List<ActionType> allowedActions() {
        List<ActionType> ret = new ArrayList<ActionType>();
        List<String> actions = new ArrayList<String>();
        nAvailableActions(this.ref, this.componentCategory.getValue(), this.name, actions);
        for (String s : actions) {
            ret.add(ActionType.valueOf(s));
        }
        return ret;
    }

    public boolean allowsConnectAction() {
        List<ActionType> actions = allowedActions();
        // Fetches the full action list natively on every call; nothing is cached.
        return actions.contains(ActionType.Connect);
    }

    private static native void nSetName(int ref, int category, String oldName, String newName);

    private static native void nGetComponentTypes(int category, int engineVersion, List<String> types);

    private static native String nBestMatch(int category, int engineVersion, String typeToMatch, String versionToMatch);

    private static native String nGetType(int ref, int category, String name);

    private static native void nSetType(int ref, int category, String name, String type)
            throws DesignSdkException;

    private static native void nSetType(int ref, int category, String name, String type, String version)
            throws DesignSdkException;

    private static native String nGetOption(int ref, int category, String name, String option);

    private static native void nSetOption(int ref, int category, String name, String option, String value);

    private static native boolean nDeleteOption(int ref, int category, String name, String option);

    private static native void nGetSetOptions(int ref, int category, String name, List<String> options);

    private static native String nGetComponentVersion(int ref, int category, String name);

    private static native void nSetComponentVersion(int ref, int category, String name, String version)
            throws DesignSdkException;

    private static native boolean nSupportsTransactions(int ref, int category, String name);

    private static native boolean nGetTransactionIndicator(int ref, int category, String name);

    private static native boolean nSetTransactionIndicator(int ref, int category, String name, boolean transactions);

    private static native boolean nIsConnected(int ref, int category, String name);

    private static native void nConnect(int ref, int category, String name)
            throws DesignSdkException;

    private static native void nDisconnect(int ref, int category, String name)
            throws DesignSdkException;

    private static native void nTestConnect(int ref, int category, String name)
            throws DesignSdkException;

    private static native String nGetOptionValue(int ref, int category, String name, String option)
            throws DesignSdkException;

    private static native void nAvailableActions(int ref, int category, String name, List<String> actions);
}
