/*
 * Stand-in for the Bluetooth card reader SDK's facade (the reader is a device that can't be had
 * here). There is one reader, found by the searches under name/address, with serial sn and PIN
 * entry on the reader (type 1) or on the phone (type 2). It holds one test card given by its
 * track 2 (PAN, expiry and service code are read from it), chip data and PIN; a null track 2 means
 * no card comes before the read times out.
 * Like the device, it holds a terminal master key and keeps the working keys of the last sign-in
 * across connections. Field 48 of the sign-in carries the PIN, MAC and data keys, 20 bytes each:
 * the double-length key enciphered under the master key (3DES ECB), then the clear key's check
 * value (the first 4 bytes of it enciphering 8 zero bytes); a key whose check value doesn't match
 * is refused. The PIN block is ANSI X9.8 (format 0, with the PAN) under the PIN key; the MAC is
 * the UnionPay POS "ECB" MAC under the MAC key, over the message the app passes. Tracks go out as
 * read (hex, '=' as D).
 */
package com.cylalix.demoLib;

import com.cylalix.bluetoothsdk.util.Utils;

import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DeviceApi {

    public static String name = "KB-18000001";
    public static String address = "00:0C:BF:18:00:01";
    public static String sn = "KB18000001";
    public static int type = 1;

    /** The terminal master key put into the reader, which the host enciphers the working keys under. */
    public static String masterKey = "0123456789ABCDEFFEDCBA9876543210";

    public static String track2 = "6222020200000000018=2812220101234567";
    /** Chip data of the card (tag-length-value, hex); null makes it a magnetic-stripe card. */
    public static String icData = "9F2608A1B2C3D4E5F607189F2701809F100706010A03A000009F3704"
            + "5C3E21A79F360200159505000000000082027C009F1A0201565F2A0201569F3303E0E1C8";
    public static String cardSeqNum = "001";
    public static String pin = "123456";

    private static volatile byte[] pinKey, macKey, desKey;

    protected final DeviceDelegate delegate;
    protected volatile boolean connected;
    /** The PAN of the card in the current transaction, for the PIN block. */
    private volatile String cardPan;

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
        byte[] encrypted = des3(pinKey, block, Cipher.ENCRYPT_MODE);
        return Utils.bytesToHexString(encrypted, encrypted.length);
    }

    /**
     * The UnionPay POS "ECB" MAC of data under the MAC key: the 8-byte blocks XORed, the 16 hex
     * characters of that, the first 8 enciphered, XORed with the last 8 and enciphered again; the
     * MAC is the first 8 hex characters of the result. The one key set answers every index.
     */
    public byte[] getMacWithMKIndex(int index, byte[] data) {
        if (!connected || macKey == null) {
            return null;
        }
        byte[] block = new byte[8];
        for (int i = 0; i < data.length; i++) {
            block[i % 8] ^= data[i];
        }
        byte[] hex = Utils.bytesToHexString(block, 8).getBytes();
        byte[] result = des3(macKey, Arrays.copyOf(hex, 8), Cipher.ENCRYPT_MODE);
        for (int i = 0; i < 8; i++) {
            result[i] ^= hex[8 + i];
        }
        result = des3(macKey, result, Cipher.ENCRYPT_MODE);
        byte[] mac = Utils.bytesToHexString(result, 4).getBytes();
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

    /** The clear 16-byte key when the 20 bytes hold it under the master key and its check value, else null. */
    private byte[] checked(byte[] keyAndCheck) {
        if (!connected || keyAndCheck == null || keyAndCheck.length != 20) {
            return null;
        }
        byte[] key = des3(GPMethods.str2bytes(masterKey), Arrays.copyOf(keyAndCheck, 16), Cipher.DECRYPT_MODE);
        byte[] check = des3(key, new byte[8], Cipher.ENCRYPT_MODE);
        return Arrays.equals(Arrays.copyOf(check, 4), Arrays.copyOfRange(keyAndCheck, 16, 20)) ? key : null;
    }

    /** 3DES ECB with a double-length key (K1 K2 K1). */
    private static byte[] des3(byte[] key, byte[] data, int mode) {
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
