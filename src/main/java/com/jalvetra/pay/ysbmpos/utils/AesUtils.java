/*
 * Encrypts and decrypts strings through AesEncrypt, always with the one key held in privateKey, so
 * callers never pass a key.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.text.TextUtils;

/**
 * aes加密解密
 */
public class AesUtils
{

    private static final String privateKey = "AES_KEY_16_BYTES";

    /**
     * aes加密
     * @param content
     * @return
     */
    public static String encrypt(String content)
    {
        // TextUtils.isEmpty is true for both null and "", so neither reaches AesEncrypt.
        if(TextUtils.isEmpty(content)){
            return "";
        }
        return AesEncrypt.encryptAES(content, privateKey);
    }

    /**
     * aes解密
     * @param content
     * @return
     */
    public static String decrypt(String content)
    {
        if(TextUtils.isEmpty(content)){
            return "";
        }
        return AesEncrypt.decryptAES(content, privateKey);
    }
}
