package com.garvolor.android.cashregister;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvolor.android.cashregister";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 156;
  public static final String VERSION_NAME = "1.0.46";
}
