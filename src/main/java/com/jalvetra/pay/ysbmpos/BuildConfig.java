package com.jalvetra.pay.ysbmpos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvetra.pay.ysbmpos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "3.9.8";
  public static final String ENVIRONMENT = "1";
  public static final boolean LOG_DEBUG = false;
}
