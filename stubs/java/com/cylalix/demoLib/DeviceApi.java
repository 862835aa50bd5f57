/*
 * Stand-in for the Bluetooth card reader SDK's facade (the reader is a device that can't be had
 * here). There is one reader, found by the searches under name/address, with serial sn and PIN
 * entry on the reader (type 1) or on the phone (type 2). It holds one test card given by its
 * track 2 (PAN, expiry and service code are read from it), chip data and PIN; a null track 2 means
 * no card comes before the read times out.
 * Like the device, it keeps the working keys of the last sign-in across connections. Field 48
 * of the sign-in carries three keys of 20 bytes each: a double-length 3DES key in the clear and
 * its check value (the first 4 bytes of the key encrypting 8 zero bytes); a key whose check value
 * doesn't match is refused. The PIN block is ANSI X9.8 (format 0, with the PAN) under the PIN key,
 * the MAC is ANSI X9.19 (zero-padded DES CBC with the left half, the last block triple-DES) under
 * the MAC key, over the message the app passes. Tracks go out as read (hex, '=' as D).
 */
package com.cylalix.demoLib;

import com.cylalix.bluetoothsdk.util.Utils;

import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceApi {

    public static String name = "KB-18000001";
    public static String address = "00:0C:BF:18:00:01";
    public static String sn = "KB18000001";
    public static int type = 1;

    public static String track2 = "6212260200012345670=2812220101234567";
    /** Chip data of the card (tag-length-value, hex); null makes it a magnetic-stripe card. */
    public static String icData = "9F2608A1B2C3D4E5F607189F2701809F100706010A03A000009F3704"
            + "5C3E21A79F360200158205000000000082027C009F1A0201565F2A0201569F3303E0E1C8";
    public static String cardSeqNum = "001";
    public static String pin = "123456";

    private static byte[] pinKey, macKey, desKey;

    protected final DeviceDelegate delegate;
    protected boolean connected;
    /** The PAN of the card in the current transaction, for the PIN block. */
    private String cardPan;

    public DeviceApi(DeviceDelegate delegate) {
        this.delegate = delegate;
    }

    public Boolean connectDevice(String mac) {
        connected = connected || address.equalsIgnoreCase(mac);
        if (delegate != null) {
            delegate.onConnectedDevice(connected);
        }
        return connected;
    }

    public Boolean disconnectDevice() {
        connected = false;
        cardPan = null;
        if (delegate != null) {
            delegate.onDisconnectedDevice(true);
        }
        return Boolean.TRUE;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDeviceSN() {
        return connected ? sn : null;
    }

    public int getDeviceType() {
        return connected ? type : 0;
    }

    /**
     * Reads the card. mode 0 also takes the PIN on a type 1 reader; the amount (12 digits) and the
     * time (yyyyMMddHHmmss) go into the chip data as 9F02, 9A and 9C.
     */
    public HashMap<String, String> readCard(String amount, String time, byte mode) {
        if (!connected || track2 == null) {
            return null;
        }
        String pan = track2.substring(0, track2.indexOf('='));
        String rest = track2.substring(track2.indexOf('=') + 1);
        String trk2 = track2.replace('=', 'D');
        HashMap<String, String> card = new HashMap<String, String>();
        card.put("cardNumber", pan);
        card.put("encTrack2", trk2.length() % 2 == 0 ? trk2 : trk2 + "0");
        card.put("valideDate", rest.substring(0, 4));
        if (icData == null) {
            card.put("cardType", "0");
            card.put("serviceCode", rest.substring(4, 7));
        } else {
            card.put("cardType", "2");
            card.put("cardSeqNum", cardSeqNum);
            card.put("icData", icData + "9F0206" + ("000000000000" + amount).substring(amount.length())
                    + "9A03" + time.substring(2, 8) + "9C0100");
        }
        cardPan = pan;
        if (type == 1 && mode == 0) {
            String block = pin.isEmpty() ? "ffffffffffffffff" : getPinBlock(pin);
            if (block == null) {
                return null;
            }
            card.put("encriptedPin", block);
        }
        if (delegate != null) {
            delegate.onUpdateTransactionResult(card);
        }
        return card;
    }

    /** The ANSI X9.8 PIN block of the pin with the card being read, as hex; null without one. */
    public String getPinBlock(String pin) {
        if (!connected || cardPan == null || pinKey == null) {
            return null;
        }
        String pinField = ("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
        String panField = "0000" + cardPan.substring(cardPan.length() - 13, cardPan.length() - 1);
        byte[] block = GPMethods.str2bytes(pinField);
        byte[] panBytes = GPMethods.str2bytes(panField);
        for (int i = 0; i < 8; i++) {
            block[i] ^= panBytes[i];
        }
        byte[] encrypted = crypt("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, tripleKey(pinKey), 0, 24, block);
        return Utils.bytesToHexString(encrypted, encrypted.length);
    }

    /** The ANSI X9.19 MAC of data under the MAC key; the one key set answers every index. */
    public byte[] getMacWithMKIndex(int index, byte[] data) {
        if (!connected || macKey == null) {
            return null;
        }
        byte[] padded = Arrays.copyOf(data, Math.max(8, (data.length + 7) / 8 * 8));
        byte[] cbc = crypt("DES/CBC/NoPadding", Cipher.ENCRYPT_MODE, macKey, 0, 8, padded);
        byte[] mac = Arrays.copyOfRange(cbc, cbc.length - 8, cbc.length);
        mac = crypt("DES/ECB/NoPadding", Cipher.DECRYPT_MODE, macKey, 8, 8, mac);
        mac = crypt("DES/ECB/NoPadding", Cipher.ENCRYPT_MODE, macKey, 0, 8, mac);
        if (delegate != null) {
            delegate.onUpdateMac(mac);
        }
        return mac;
    }

    /** Loads the keys of a sign-in (each key and its check value); true for each one kept. */
    public boolean[] setWorkingKey(byte[] desKey, byte[] pinKey, byte[] macKey) {
        byte[] des = checked(desKey), pinK = checked(pinKey), mac = checked(macKey);
        if (des != null) {
            DeviceApi.desKey = des;
        }
        if (pinK != null) {
            DeviceApi.pinKey = pinK;
        }
        if (mac != null) {
            DeviceApi.macKey = mac;
        }
        boolean[] result = {des != null, pinK != null, mac != null};
        if (delegate != null) {
            delegate.onUpdateWorkingKey(result);
        }
        return result;
    }

    /** Ends the transaction: the card's PAN is forgotten. */
    public void confirmTransaction() {
        cardPan = null;
    }

    public boolean cancel() {
        cardPan = null;
        return connected;
    }

    /** The 16-byte key when the 20 bytes hold a key and its check value, else null. */
    private byte[] checked(byte[] keyAndCheck) {
        if (!connected || keyAndCheck == null || keyAndCheck.length != 20) {
            return null;
        }
        byte[] key = Arrays.copyOf(keyAndCheck, 16);
        byte[] check = crypt("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, tripleKey(key), 0, 24, new byte[8]);
        return Arrays.equals(Arrays.copyOf(check, 4), Arrays.copyOfRange(keyAndCheck, 16, 20)) ? key : null;
    }

    /** K1K2 as the K1K2K1 that DESede takes. */
    private static byte[] tripleKey(byte[] key) {
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        return k;
    }

    private static byte[] crypt(String transformation, int mode, byte[] key, int offset, int len, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec spec = new SecretKeySpec(key, offset, len, transformation.substring(0, transformation.indexOf('/')));
            if (transformation.contains("CBC")) {
                cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
            } else {
                cipher.init(mode, spec);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
