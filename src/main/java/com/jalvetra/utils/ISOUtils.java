package com.jalvetra.utils;

import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

/**
 * The hex helpers under the name the QR and HSM code use; ISOUtil holds them.
 */
public class ISOUtils {

    public static String hexString(byte[] b) {
        return ISOUtil.hexString(b);
    }

    public static byte[] hex2byte(String s) {
        return ISOUtil.hex2byte(s);
    }
}
