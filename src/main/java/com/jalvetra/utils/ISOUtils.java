package com.jalvetra.utils;

/**
 * Hex conversions for key material and HSM commands (same results as
 * com.jalvetra.pay.ysbmpos.utils.ISOUtil's hexString and hex2byte).
 */
public class ISOUtils {

    /** Upper-case hex, two digits per byte. */
    public static String hexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(Character.toUpperCase(Character.forDigit((x >> 4) & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(x & 0x0F, 16)));
        }
        return sb.toString();
    }

    /** "05A010" becomes {0x05, 0xA0, 0x10}; an odd number of digits is refused. */
    public static byte[] hex2byte(String s) {
        if (s.length() % 2 != 0) {
            throw new RuntimeException("Uneven number(" + s.length() + ") of hex digits passed to hex2byte.");
        }
        byte[] d = new byte[s.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }
}
