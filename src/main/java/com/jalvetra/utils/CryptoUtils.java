package com.jalvetra.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede, ECB, no padding): the data must be a whole number of 8-byte blocks. A 16-byte key
 * is the double-length key K1K2 used as K1K2K1, an 8-byte key is single DES.
 */
public class CryptoUtils {

    public static byte[] TripleDESDecrypt(byte[] key, byte[] data) {
        // 24 key bytes: K1K2K3 as given, K1K2 -> K1K2K1, K1 -> K1K1K1
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[i % key.length];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("3DES decrypt failed: " + e.getMessage(), e);
        }
    }
}
