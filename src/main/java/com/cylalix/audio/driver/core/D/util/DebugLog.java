package com.cylalix.audio.driver.core.D.util;

import android.util.Log;

/**
 * The driver's log, written only while DovilaConfig.debug is set.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        if (DovilaConfig.debug) {
            Log.d(tag, msg);
        }
    }
}
