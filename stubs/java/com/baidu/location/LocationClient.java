/*
 * Stand-in for the Baidu location SDK's client (an outside location service that can't be had
 * here). The device it stands for is always at one place: once started, a request brings that fix
 * (bd09ll, network fix type 161) to the registered listeners on the main thread, and again every
 * scan span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final double LATITUDE = 31.236276;
    static final double LONGITUDE = 121.480248;
    static final String ADDRESS = "中国上海市黄浦区南京东路1号";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(LATITUDE, LONGITUDE, option.isNeedAddress ? ADDRESS : null, 161);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                pending = true;
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void requestLocation() {
        if (started && !pending) {
            pending = true;
            handler.post(deliver);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(deliver);
    }
}
