/*
 * Registers two native modules, GetParamsModule and DialogModule, with the React Native host, each
 * built with the context that is passed in.
 */
package com.jalvetra.pay.ysbmpos.react.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the life page's native modules (GetParamsModule, DialogModule) to the React Native host.
 */
public class KaBaoReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Fresh module instances are built on every call, tied to the reactContext given for that
        // call.
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new GetParamsModule(reactContext));
        modules.add(new DialogModule(reactContext));
        return modules;
    }
}
