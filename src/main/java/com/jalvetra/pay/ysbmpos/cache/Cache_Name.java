/*
 * String constants used as cache keys for device info, first-start time and version entries.
 */
package com.jalvetra.pay.ysbmpos.cache;

/**
 *缓存key-Value Name类
 *
 */
public class Cache_Name {

    public final static String DEVICE_INFO = "deviceInfo";
    /**
     * 第一次启动时间
     */
    public final static String START_TIME = "starttime";

    /**
     * 版本信息
     */
    public final static String VERSION = "version";
}
