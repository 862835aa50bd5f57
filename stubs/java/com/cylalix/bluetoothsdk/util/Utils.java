/*
 * Stand-in for the card reader SDK's hex helpers (an outside device SDK that can't be had here).
 */
package com.cylalix.bluetoothsdk.util;

import com.cylalix.demoLib.GPMethods;

public class Utils {

    /** "0A1B" → {0x0A, 0x1B}. */
    public static byte[] hexString2Bytes(String hex) {
        return GPMethods.str2bytes(hex);
    }

    /** The first len bytes as upper-case hex. */
    public static String bytesToHexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
