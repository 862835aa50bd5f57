/*
 * Native bridge module that hands JavaScript values from the native side and lets it close the
 * React screen. The getter methods return nothing directly; each one pushes its value back as a
 * device event named after the method, so JavaScript has to subscribe before it calls them.
 */
package com.jalvetra.pay.ysbmpos.react.module;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.react.activity.KaBaoLifeActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;

import javax.annotation.Nullable;

public class GetParamsModule extends ReactContextBaseJavaModule {

    private static  String MODULE_TAG = "GetParamsModule";


    public GetParamsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_TAG;
    }


    @ReactMethod
    public void closeReactActivity(){
        // Finishes the activity that KaBaoLifeActivity published, and replaces the default exit
        // animation with a slide.
        KaBaoLifeActivity.reactActivity.finish();
        KaBaoLifeActivity.reactActivity.overridePendingTransition
                (R.anim.slide_left_in,R.anim.slide_right_out);
    }

    /**
     * 发送商户号
     */
    @ReactMethod
    public void getMerchantInfo() {
        RegInfo regInfo = RegInfo.getInstance();
        Log.d("222222", regInfo.getMerchantId() + "");
        // This fallback is sent when RegInfo has no merchant ID, so the event always carries a
        // non-empty merchantId.
        String merchantId = "800";
        if (!TextUtils.isEmpty(regInfo.getMerchantId())) {
            merchantId = regInfo.getMerchantId();
        }

        WritableMap map = new WritableNativeMap();
        map.putString("merchantId", merchantId);
        sendTransMisson(getReactApplicationContext(), "getMerchantInfo", map);
    }


    /**
     * 发送服务地址
     */
    @ReactMethod
    public void GetSmall_AgentUrl() {
        // An empty or null URL sends no event at all, so JavaScript that is waiting on
        // GetSmall_AgentUrl gets no reply.
        if (!TextUtils.isEmpty(Consts.URL)) {
            WritableMap map = new WritableNativeMap();
            map.putString("small_agent", Consts.URL);
            sendTransMisson(getReactApplicationContext(), "GetSmall_AgentUrl", map);
        }
    }

    /**
     * 向 react-native 发送事件
     */
    public void sendTransMisson(ReactContext reactContext, String
            eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter
                        .class)
                .emit(eventName, params);
    }

}
