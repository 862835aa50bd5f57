package com.facebook.react.bridge;

import android.content.Context;

/**
 * Stand-in for React Native's application context (RN can't run here).
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
