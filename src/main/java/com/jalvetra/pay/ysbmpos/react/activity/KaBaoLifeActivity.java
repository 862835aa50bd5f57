/*
 * Hosts the React Native screen whose root component is "mpos", and publishes the live instance in
 * a static field so that native modules can show dialogs on it or close it.
 */
package com.jalvetra.pay.ysbmpos.react.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

public class KaBaoLifeActivity extends ReactActivity {

    /**
     * Holds the most recently created instance. It is null before the first onCreate and after
     * that instance is destroyed.
     */
    public static Activity reactActivity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        reactActivity = this;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still points here, so an older instance that is
        // destroyed late does not wipe a newer one.
        if (reactActivity == this) {
            reactActivity = null;
        }
        super.onDestroy();
    }

    protected String getMainComponentName() {
        return "mpos";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseActivity.isLeave) {
            BaseActivity.isLeave = false;
        }
    }
}
