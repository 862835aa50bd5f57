package com.cylalix.usbsdk.util;

/**
 * Hex helper of the USB reader SDK.
 */
public class Utils {

    /** The first len bytes as upper-case hex; "" when len is 0 or negative (an error code). */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; src != null && i < len && i < src.length; i++) {
            sb.append(String.format("%02X", src[i] & 0xFF));
        }
        return sb.toString();
    }
}
