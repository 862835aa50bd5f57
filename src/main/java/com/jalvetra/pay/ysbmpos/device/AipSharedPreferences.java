package com.jalvetra.pay.ysbmpos.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.landicorp.robert.comm.api.DeviceInfo;

/**
 * Keeps the Bluetooth reader last chosen in ChooseBluActivity.
 */
public class AipSharedPreferences {

    private final SharedPreferences preferences;

    private AipSharedPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("aip_device", Context.MODE_PRIVATE);
    }

    /** The preferences are the application's, so every instance sees the same values. */
    public static AipSharedPreferences getInstance(Context context) {
        return new AipSharedPreferences(context);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        preferences.edit().putString("devicename", deviceInfo.getName())
                .putString("deviceid", deviceInfo.getIdentifier())
                .putString("devicechannel", String.valueOf(deviceInfo.getDevChannel())).commit();
    }
}
