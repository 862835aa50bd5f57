package com.jalvetra.pay.ysbmpos.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as lower-case hex; signs the requests (mac).
 */
public class MD5 {

    public static String getMD5ofStr(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
