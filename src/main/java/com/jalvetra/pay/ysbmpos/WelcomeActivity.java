/*
 * Shows the splash layout, and after 1500 ms on the main thread opens LoginActivity and finishes,
 * so Back from the login does not return here.
 */
package com.jalvetra.pay.ysbmpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The splash screen: shown briefly, then the login.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        }, 1500);
    }
}
