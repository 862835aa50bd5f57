package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for React Native's screen (RN is a host/renderer that can't run here): asks the app's
 * host to start the screen's component and shows the root view it gets back.
 */
public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        setContentView(host.getReactInstanceManager().startReactApplication(this, getMainComponentName()));
    }
}
