/*
 * Shared logger that writes everything under one tag. Each message is prefixed with Class.method()
 * of the first stack frame outside Thread and any class named MyLogger, so it names the caller.
 * info and error forward to i and e.
 */
package com.example.theessenceof.util;

import android.util.Log;

/**
 * Log lines tagged with the calling class and method. getLogger() and kLog() return the same logger.
 */
public class MyLogger {

    private static final String TAG = "ysbmpos";
    private static MyLogger logger;

    protected MyLogger() {
    }

    public static MyLogger getLogger() {
        if (logger == null) {
            logger = new MyLogger();
        }
        return logger;
    }

    private String where() {
        // A new Throwable's stack starts inside where() itself. Frames are skipped until a caller
        // is found; if none qualifies, the prefix is "".
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            if (!c.equals(Thread.class.getName()) && !c.equals(MyLogger.class.getName())
                    && !c.endsWith(".MyLogger")) {
                return c.substring(c.lastIndexOf('.') + 1) + "." + e.getMethodName() + "(): ";
            }
        }
        return "";
    }

    public void d(Object msg) {
        Log.d(TAG, where() + msg);
    }

    public void i(Object msg) {
        Log.i(TAG, where() + msg);
    }

    public void info(Object msg) {
        i(msg);
    }

    public void e(Object msg) {
        if (msg instanceof Throwable) {
            // Passing the Throwable as Log.e's third argument logs its stack trace.
            Log.e(TAG, where(), (Throwable) msg);
        } else {
            Log.e(TAG, where() + msg);
        }
    }

    public void error(Object msg) {
        e(msg);
    }
}
