/*
 * Encrypts and decrypts strings with AES, using the key string's UTF-8 bytes as the raw key.
 * Cipher text is exchanged as Base64. Each method returns "" when anything fails, instead of
 * throwing.
 */
package com.jalvetra.pay.ysbmpos.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes; the cipher text travels as Base64.
 */
class AesEncrypt {

    static String encryptAES(String data, String key) {
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            // A wrong key length, a bad encoding or a cipher error all end here.
            return "";
        }
    }

    static String decryptAES(String data, String key) {
        try {
            // Decoding the Base64 and checking the padding both happen before the string is built,
            // so bad input or a wrong key gives "".
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16-, 24- or 32-byte keys, so any other UTF-8 length makes init throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
