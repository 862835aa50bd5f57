package com.example.theessenceof.activity;

import android.os.Bundle;

/**
 * Base of the module's screens: the app's BaseActivity, with setRootView() called as the screen is
 * created (a screen may set its layout there or after super.onCreate).
 */
public abstract class BaseActivity extends com.jalvetra.pay.ysbmpos.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
    }

    public abstract void setRootView();
}
