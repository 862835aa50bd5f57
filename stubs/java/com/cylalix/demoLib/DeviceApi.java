/*
 * Stand-in for the Bluetooth card reader SDK's facade (the reader is a device that can't be had
 * here). No reader is connected until connectDevice succeeds.
 */
package com.cylalix.demoLib;

import java.util.HashMap;

public class DeviceApi {

    protected final DeviceDelegate delegate;
    protected boolean connected;

    public DeviceApi(DeviceDelegate delegate) {
        this.delegate = delegate;
    }

    public Boolean connectDevice(String mac) {
        return Boolean.FALSE;
    }

    public Boolean disconnectDevice() {
        connected = false;
        return Boolean.TRUE;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDeviceSN() {
        return null;
    }

    public int getDeviceType() {
        return 0;
    }

    public HashMap<String, String> readCard(String amount, String time, byte mode) {
        return null;
    }

    public String getPinBlock(String pin) {
        return null;
    }

    public byte[] getMacWithMKIndex(int index, byte[] data) {
        return null;
    }

    public boolean[] setWorkingKey(byte[] pinKey, byte[] macKey, byte[] desKey) {
        return new boolean[]{false, false, false};
    }

    public void confirmTransaction() {
    }

    public boolean cancel() {
        return true;
    }
}
