package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host (RN can't run here): the app names its packages; the host
 * makes one instance manager from them.
 */
public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(application, getPackages());
        }
        return instanceManager;
    }
}
