package vpos.util;

/**
 * Byte helpers for the vPOS library's logs.
 */
public class ByteUtil {

    /**
     * The first len bytes of data as upper-case hex, one pair per byte ("45 4C" becomes "454C").
     */
    public static String bytearrayToHexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < len && i < data.length; i++) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
