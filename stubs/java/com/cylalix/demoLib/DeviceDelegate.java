/*
 * Stand-in for the card reader SDK's callback interface (the reader is a device that can't be
 * had here).
 */
package com.cylalix.demoLib;

import java.util.HashMap;

public interface DeviceDelegate {
    void onConnectedDevice(boolean connected);

    void onDisconnectedDevice(boolean disconnected);

    void onUpdateMac(byte[] mac);

    void onUpdateTransactionResult(HashMap<String, String> result);

    void onUpdateWorkingKey(boolean[] result);
}
