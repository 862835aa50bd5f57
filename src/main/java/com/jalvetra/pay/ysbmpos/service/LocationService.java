/*
 * Started service that takes one location fix and broadcasts it: onStartCommand configures the
 * location client on the first start and asks for a location, and onReceiveLocation posts the
 * BDLocation on the shared ORxBus, then stops the client and the service, so subscribers to
 * BDLocation get one result per start.
 */
package com.jalvetra.pay.ysbmpos.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvetra.pay.ysbmpos.rxbus.ORxBus;

public class LocationService extends Service implements BDLocationListener {
    ORxBus rxBus = ORxBus.getInstance();
    LocationClient locationClient;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //初始化定位
        if(locationClient==null){
            locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
            option.setOpenGps(true);
            option.setCoorType("bd09ll");        //设置坐标类型
            option.setPriority(2);
            option.setProdName("LocationDemo");  //设置产品线名称
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        // start and requestLocation run on every start command, also when the client was already
        // built by an earlier start.
        locationClient.start();
        locationClient.requestLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        rxBus.post(bdLocation);
        locationClient.stop();
        LocationService.this.stopSelf();
    }

}
