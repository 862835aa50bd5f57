package com.sensetime.senseid.sdk.liveness.interactive.common.util;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the SenseID liveness SDK's file helper (vendor liveness SDK): writes bytes to a
 * file.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean saveDataToFile(byte[] data, String filePath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
