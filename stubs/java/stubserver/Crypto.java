/*
 * Stand-in replacement for the merchant back end (stubserver): the ciphers and MACs the app's
 * side of each exchange uses (AES fields, 3DES QR codes, MD5 macs, ISO 8583 keys, MAC and PIN).
 */
package stubserver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static String aesKey;

    private Crypto() {
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(x & 0xF, 16)));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] d = new byte[s.length() / 2];
        for (int i = 0; i < d.length; i++) d[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return d;
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    /** The key the app holds in AesUtils.privateKey; its source file is read while the class is not built. */
    static synchronized String aesKey() {
        if (aesKey != null) return aesKey;
        try {
            Field key = Class.forName("com.jalvetra.pay.ysbmpos.utils.AesUtils").getDeclaredField("privateKey");
            key.setAccessible(true);
            aesKey = (String) key.get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            Path src = Paths.get("src/main/java/com/jalvetra/pay/ysbmpos/utils/AesUtils.java");
            try {
                Matcher m = Pattern.compile("privateKey\\s*=\\s*\"([^\"]*)\"")
                        .matcher(new String(Files.readAllBytes(src), StandardCharsets.UTF_8));
                aesKey = m.find() ? m.group(1) : null;
            } catch (IOException io) {
                aesKey = null;
            }
        }
        if (aesKey == null) throw new IllegalStateException("AesUtils.privateKey not found");
        return aesKey;
    }

    private static Cipher aes(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(aesKey().getBytes(StandardCharsets.UTF_8), "AES"));
        return c;
    }

    static String aesEncrypt(String plain) {
        if (plain == null || plain.isEmpty()) return "";
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE)
                    .doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not AES of anything under the app's key. */
    static String aesDecrypt(String b64) {
        if (b64 == null || b64.isEmpty()) return null;
        try {
            return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(b64.trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** 3DES ECB without padding; a 16-byte key is used as K1 K2 K1. */
    static byte[] des3(byte[] key, byte[] data, boolean encrypt) {
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, key.length >= 24 ? 16 : 0, k, 16, 8);
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Key check value: the first 4 bytes of the key enciphering 8 zero bytes. */
    static byte[] kcv(byte[] key) {
        byte[] r = new byte[4];
        System.arraycopy(des3(key, new byte[8], true), 0, r, 0, 4);
        return r;
    }

    /** MD5 as the app's MD5.getMD5ofStr gives it (upper-case hex when that class is not built). */
    static String md5(String s) {
        Object r = callApp("com.jalvetra.pay.ysbmpos.utils.MD5", "getMD5ofStr", String.class, s);
        if (r != null) return (String) r;
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex as the app's ISOUtils.hexString gives it (upper case when that class is not built). */
    static String appHex(byte[] b) {
        Object r = callApp("com.jalvetra.utils.ISOUtils", "hexString", byte[].class, b);
        return r != null ? (String) r : hex(b);
    }

    private static Object callApp(String cls, String name, Class<?> type, Object arg) {
        try {
            Method m = Class.forName(cls).getMethod(name, type);
            return m.invoke(null, arg);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /**
     * UnionPay POS "ECB" MAC: XOR the 8-byte blocks of the zero-padded MAB, take the 16 upper-case
     * hex chars of the result, encipher the first 8 with the MAK, XOR with the last 8, encipher
     * again; the MAC is the first 8 hex chars of that, as ASCII bytes.
     */
    static byte[] cupMac(byte[] mak, byte[] mab) {
        byte[] x = new byte[8];
        for (int i = 0; i < mab.length; i++) x[i % 8] ^= mab[i];
        byte[] h = hex(x).getBytes(StandardCharsets.US_ASCII);
        byte[] left = new byte[8];
        System.arraycopy(h, 0, left, 0, 8);
        byte[] e = des3(mak, left, true);
        for (int i = 0; i < 8; i++) e[i] ^= h[8 + i];
        return hex(des3(mak, e, true)).substring(0, 8).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The PIN in a clear ANSI X9.8 format-0 block (XORed with the 12 PAN digits left of the check
     * digit); a block the reader made without the PAN is read too. Null when neither is well formed.
     */
    static String pin(byte[] clear, String pan) {
        if (pan != null && pan.length() >= 13) {
            String p = pan.substring(pan.length() - 13, pan.length() - 1);
            byte[] panBlock = unhex("0000" + p);
            byte[] b = new byte[8];
            for (int i = 0; i < 8; i++) b[i] = (byte) (clear[i] ^ panBlock[i]);
            String pin = pinOf(hex(b));
            if (pin != null) return pin;
        }
        return pinOf(hex(clear));
    }

    private static String pinOf(String block) {
        int n = Character.digit(block.charAt(1), 16);
        if (block.charAt(0) != '0' || n < 4 || n > 12) return null;
        String pin = block.substring(2, 2 + n);
        String fill = block.substring(2 + n);
        return pin.matches("[0-9]+") && fill.matches("F*") ? pin : null;
    }
}
