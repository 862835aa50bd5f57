/*
 * Stand-in for the Landi mPOS SDK's Bluetooth search (an outside device SDK that can't be had
 * here). The only reader in range is the stand-in card reader of com.cylalix.demoLib.DeviceApi:
 * a search reports it once, on the UI thread, and completes when it times out or is stopped.
 */
package com.landicorp.android.mpos.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cylalix.demoLib.DeviceApi;
import com.landicorp.mpos.reader.model.MPosContext;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

public class LandiMPos {

    private static LandiMPos instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommunicationManagerBase.DeviceSearchListener listener;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            stopSearchDev();
        }
    };

    public static synchronized LandiMPos getInstance(Context context) {
        MPosContext.setContext(context);
        if (instance == null) {
            instance = new LandiMPos();
        }
        return instance;
    }

    /** Searches for timeoutMs; a search already running goes on under the new listener. */
    public void startSearchDev(final CommunicationManagerBase.DeviceSearchListener listener, boolean low,
                               boolean bluetooth, long timeoutMs) {
        handler.removeCallbacks(complete);
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (LandiMPos.this.listener == listener) {
                    listener.discoverOneDevice(new DeviceInfo(DeviceApi.name, DeviceApi.address,
                            CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH));
                }
            }
        });
        handler.postDelayed(complete, timeoutMs);
    }

    public void stopSearchDev() {
        handler.removeCallbacks(complete);
        if (listener != null) {
            CommunicationManagerBase.DeviceSearchListener done = listener;
            listener = null;
            done.discoverComplete();
        }
    }
}
