package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.lang.ref.WeakReference;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A control's connection stored in a file of its own. The control is held weakly, so a stored
 * connection does not keep it alive; save and load fail once it is gone. The metadata fields are
 * filled by load and written by save.
 */
public abstract class StoredConnection {

    protected WeakReference<ControlInterface> control;

    protected String author;
    protected String creator;
    protected String creationDate;
    protected String modificationDate;
    protected String description;
    protected String version;

    protected StoredConnection(ControlInterface control) {
        this.control = new WeakReference<ControlInterface>(control);
    }

    /**
     * Writes the control's connection to the file.
     *
     * @param fileName the file to write
     * @throws DesignSdkException if the connection cannot be written
     */
    public abstract void save(String fileName) throws DesignSdkException;

    /**
     * Applies the connection stored in the file to the control.
     *
     * @param fileName the file to read
     * @throws DesignSdkException if the file cannot be read or does not fit the control
     */
    public abstract void load(String fileName) throws DesignSdkException;

    /**
     * @return the name, or the current user's name when it is null or empty
     */
    protected String goodUsername(String name) {
        return isNotEmpty(name) ? name : System.getProperty("user.name");
    }

    /**
     * @return the date, or the current local date and time (ISO-8601, whole seconds) when it is
     *         null or empty
     */
    protected String goodDate(String date) {
        return isNotEmpty(date) ? date : DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(LocalDateTime.now().withNano(0));
    }

    /**
     * @return the version field, or "1.0" when it is null or empty
     */
    protected String goodVersion() {
        return isNotEmpty(version) ? version : "1.0";
    }

    protected static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
