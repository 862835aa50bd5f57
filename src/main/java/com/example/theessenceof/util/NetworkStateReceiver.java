package com.example.theessenceof.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Logs whether the device is online each time the connectivity changes
 * (register it for ConnectivityManager.CONNECTIVITY_ACTION).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        MyLogger.getLogger().i(info != null && info.isConnected() ? "网络已连接" : "网络已断开");
    }
}
