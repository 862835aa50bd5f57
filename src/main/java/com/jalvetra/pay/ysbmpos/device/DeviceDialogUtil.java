package com.jalvetra.pay.ysbmpos.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Shows the devices the discovery found; the one picked goes to the handler (0x63 with the
 * device), leaving without a pick sends 0x5f, and an empty list 0x62.
 */
public class DeviceDialogUtil {

    private static final int NO_DEVICE_SELECTED = 0x5f;
    private static final int NO_DEVICE = 0x62;
    private static final int DEVICE_ENSURED = 0x63;

    private final Handler handler;
    private AlertDialog dialog;

    public DeviceDialogUtil(Handler handler) {
        this.handler = handler;
    }

    public void listDevice(Activity activity) {
        if (BlueToothDeviceReceiver.devices.isEmpty()) {
            handler.sendEmptyMessage(NO_DEVICE);
            return;
        }
        // A later find shows the list again with the new device in it.
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        final BluetoothDevice[] devices = BlueToothDeviceReceiver.devices
                .toArray(new BluetoothDevice[0]);
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            names[i] = devices[i].getName() + "\n" + devices[i].getAddress();
        }
        dialog = new AlertDialog.Builder(activity).setTitle("选择设备")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.sendMessage(handler.obtainMessage(DEVICE_ENSURED, devices[which]));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        handler.sendEmptyMessage(NO_DEVICE_SELECTED);
                    }
                }).show();
    }
}
