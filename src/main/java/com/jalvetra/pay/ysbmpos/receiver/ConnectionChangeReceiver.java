/*
 * Forwards each broadcast it receives to its listener as one boolean from Utils.isNetwork. It does
 * not check the intent's action, so it acts on whatever broadcasts it is registered for.
 */
package com.jalvetra.pay.ysbmpos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvetra.pay.ysbmpos.utils.Utils;

/**
 * Tells its listener whether the network is up each time connectivity changes.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private final IsNetwork listener;

    public ConnectionChangeReceiver(IsNetwork listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.isNetwork(Utils.isNetwork(context));
    }

    public interface IsNetwork {
        void isNetwork(boolean isNet);
    }
}
