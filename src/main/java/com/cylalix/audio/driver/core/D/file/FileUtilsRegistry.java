package com.cylalix.audio.driver.core.D.file;

/**
 * Holds the file-helper class the platform registers for the driver's debug files.
 */
public class FileUtilsRegistry {
    private static Class registered = null;

    public static void register(Class clazz) {
        registered = clazz;
    }
}
