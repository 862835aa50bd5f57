package vpos.util;

/**
 * Byte helpers for logs (the vPOS library, the reader SDKs).
 */
public class ByteUtil {

    /**
     * The first len bytes of data as upper-case hex, two digits a byte ({0x45, 0x4C} gives "454C");
     * "" for a len of 0 or less (an error code).
     */
    public static String bytearrayToHexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < len && i < data.length; i++) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
