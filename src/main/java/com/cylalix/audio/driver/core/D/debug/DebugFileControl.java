package com.cylalix.audio.driver.core.D.debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Mode 1 makes the driver decode a recorded file (16-bit little-endian mono PCM, a WAV header
 * is skipped) instead of listening to the reader; mode 0 listens again.
 */
public class DebugFileControl {
    private static String fileName = null;
    private static int mode = 0;

    public static void setFileName(String name) {
        fileName = name;
    }

    public static void setMode(int m) {
        mode = m;
    }

    /** The recorded samples in mode 1, else null. */
    public static short[] readSamples() throws IOException {
        if (mode != 1) {
            return null;
        }
        byte[] data = new byte[(int) new File(fileName).length()];
        FileInputStream in = new FileInputStream(fileName);
        try {
            int off = 0;
            for (int r; off < data.length && (r = in.read(data, off, data.length - off)) > 0; off += r) {
            }
        } finally {
            in.close();
        }
        int skip = data.length >= 44 && new String(data, 0, 4, "US-ASCII").equals("RIFF") ? 44 : 0;
        short[] samples = new short[(data.length - skip) / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[skip + 2 * i] & 0xFF) | (data[skip + 2 * i + 1] << 8));
        }
        return samples;
    }
}
