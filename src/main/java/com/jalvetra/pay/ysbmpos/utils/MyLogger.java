/*
 * Creates one shared instance of this logger subclass the first time kLog() is called and returns
 * that same instance after that.
 */
package com.jalvetra.pay.ysbmpos.utils;

/**
 * The app's logger: kLog() returns it.
 */
public class MyLogger extends com.example.theessenceof.util.MyLogger {

    private static MyLogger logger;

    public static MyLogger kLog() {
        if (logger == null) {
            logger = new MyLogger();
        }
        return logger;
    }
}
