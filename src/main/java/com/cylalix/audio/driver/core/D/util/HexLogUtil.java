package com.cylalix.audio.driver.core.D.util;

/**
 * Hex for the driver's log.
 */
public class HexLogUtil {
    /** Folder for the debug recordings (DovilaApi.debugFile). */
    public static String savePath = null;

    /** The first len bytes as upper-case hex; "" for a negative len (an error code). */
    public static String toHex(byte[] buf, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; buf != null && i < len && i < buf.length; i++) {
            sb.append(Character.toUpperCase(Character.forDigit((buf[i] >> 4) & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(buf[i] & 0x0F, 16)));
        }
        return sb.toString();
    }
}
