/*
 * Stand-in for the Landi mPOS SDK's context holder (an outside device SDK that can't be had here):
 * the application sets its context once and the screens read it back.
 */
package com.landicorp.mpos.reader.model;

import android.content.Context;

public class MPosContext {

    private static Context context;

    public static void setContext(Context context) {
        MPosContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
