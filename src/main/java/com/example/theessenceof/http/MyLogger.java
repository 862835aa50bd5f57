package com.example.theessenceof.http;

/**
 * The module's logger, as HttpConnection names it.
 */
public class MyLogger extends com.example.theessenceof.util.MyLogger {

    private static MyLogger logger;

    public static MyLogger getLogger() {
        if (logger == null) {
            logger = new MyLogger();
        }
        return logger;
    }
}
