package com.cylalix.audio.driver.core.D.util;

import vpos.util.ByteUtil;

/**
 * Hex for the driver's log.
 */
public class HexLogUtil {
    /** Folder for the debug recordings (DovilaApi.debugFile). */
    public static String savePath = null;

    /** The first len bytes as upper-case hex; "" for a negative len (an error code). */
    public static String toHex(byte[] buf, int len) {
        return ByteUtil.bytearrayToHexString(buf, len);
    }
}
