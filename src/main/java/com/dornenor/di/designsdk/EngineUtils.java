package com.dornenor.di.designsdk;

import java.io.File;

/**
 * Utilities for working with Data Integrator artifact files
 */
public class EngineUtils {
    /**
     * Does the given file exist as an entry within a container file?
     * For example, EngineUtils.fileExistsInContainer(new File("TEST.MAP\\example1.xml"))
     *
     * @param path
     *            Path to check
     *
     * @return True if the file exists within the container
     */
    public native static boolean fileExistsInContainer(File path);

    /**
     * Read the contents of a file within a container file, as though it was a
     * normal file.
     * For example, EngineUtils.readContainerEntry(new File("TEST.MAP\\example1.xml"))
     *
     * @param path
     *            Path to read
     *
     * @return Content of the file
     *
     * @throws DesignSdkException
     *             Thrown if the entry could not be read
     */
    public native static String readContainerEntry(File path) throws DesignSdkException;
}
