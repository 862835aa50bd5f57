/*
 * Implements the DeviceDelegate callbacks for connection, disconnection, MAC, transaction-result
 * and working-key updates, with each method empty, so every argument is ignored.
 */
package com.jalvetra.pay.ysbmpos.device;

import com.cylalix.demoLib.DeviceDelegate;

import java.util.HashMap;

/**
 * 蓝牙设备连接实现类
 *
 */
public class DeviceDelegateImpl implements DeviceDelegate {
	public void onConnectedDevice(boolean isSuccess) {

	}

	public void onDisconnectedDevice(boolean isSuccess) {

	}

	public void onUpdateMac(byte[] data) {

	}

	public void onUpdateTransactionResult(HashMap<String, String> dataInfo) {

	}

	public void onUpdateWorkingKey(boolean[] isSuccess) {

	}
}
