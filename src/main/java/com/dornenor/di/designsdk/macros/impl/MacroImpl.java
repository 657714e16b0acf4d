package com.dornenor.di.designsdk.macros.impl;

import com.dornenor.di.designsdk.macros.Macro;
import com.dornenor.di.designsdk.macros.MacroSet;
import com.pervasive.cosmos.util.V10Encoder;

/**
 * Implementation of Macro that holds its own fields. Subclasses keep name, description and value
 * elsewhere by overriding the accessors and setRawValue.
 *
 */
public class MacroImpl implements Macro {

    private MacroSet macroSet;
    private V10Encoder encoder;
    private String name;
    private String description;
    private String value;
    private boolean encrypted;

    public MacroImpl(MacroSet macroSet, V10Encoder encoder) {
        this.macroSet = macroSet;
        this.encoder = encoder;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the value as stored, i.e. encrypted for an encrypted macro.
     */
    @Override
    public String getValue() {
        return value;
    }

    /**
     * An encrypted macro stores the value encrypted by the encoder; a plain one stores it as given.
     */
    @Override
    public void setValue(String value) throws V10Encoder.EncryptionException {
        setRawValue(isEncrypted() ? encoder.encrypt(value) : value);
    }

    /**
     * Stores a value that is already encrypted, as given.
     */
    @Override
    public void setEncryptedValue(String value) {
        setRawValue(value);
    }

    /**
     * Stores the value exactly as given; getValue returns it.
     */
    protected void setRawValue(String value) {
        this.value = value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public MacroSet getMacroset() {
        return macroSet;
    }

}
