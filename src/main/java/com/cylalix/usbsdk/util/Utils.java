package com.cylalix.usbsdk.util;

import vpos.util.ByteUtil;

/**
 * Hex helper of the USB reader SDK.
 */
public class Utils {

    /** The first len bytes as upper-case hex; "" when len is 0 or negative (an error code). */
    public static String bytesToHexString(byte[] src, int len) {
        return ByteUtil.bytearrayToHexString(src, len);
    }
}
