// Stand-in for the engine's configuration holder: the ini file the caller names, read as key=value lines.
package com.pervasive.cosmos;

import com.pervasive.licensing.License;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Config {
    private static final Config INSTANCE = new Config();
    private IniFile iniFile;

    public static Config getInstance() {
        return INSTANCE;
    }

    public void setIniFilePath(String path) {
        iniFile = path == null ? null : new IniFile(path);
    }

    public boolean configIsOk() {
        return iniFile != null && iniFile.isFile() && iniFile.canRead();
    }

    public IniFile getIniFile() {
        return iniFile;
    }

    /** No licence is ever installed: the licence given out refuses every feature. */
    public License getCurrentLicense() {
        return new License();
    }

    /** The ini file: [sections] and lines starting with ; or # are skipped; keys ignore case. */
    public static class IniFile extends File {
        IniFile(String path) {
            super(path);
        }

        /** The first entry named key, or null if there is none or the file cannot be read. */
        public Property getProperty(String key) {
            try {
                for (String line : Files.readAllLines(toPath())) {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (eq > 0 && !line.startsWith(";") && !line.startsWith("#") && !line.startsWith("[")
                            && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
                        return new Property(line.substring(eq + 1).trim());
                    }
                }
            } catch (IOException e) {
                // an unreadable file has no entries
            }
            return null;
        }
    }

    public static class Property {
        private final String value;

        Property(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
