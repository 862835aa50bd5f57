package com.jalvetra.pay.ysbmpos.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the Bluetooth devices a discovery finds and tells the dialog handler of each new one.
 */
public class BlueToothDeviceReceiver extends BroadcastReceiver {

    static final int DEVICE_FOUND = 0x61;
    /** Every device found so far, once each; DeviceDialogUtil lists them. */
    static final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    private final Handler handler;

    public BlueToothDeviceReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !devices.contains(device)) {
                devices.add(device);
                handler.sendEmptyMessage(DEVICE_FOUND);
            }
        }
    }
}
