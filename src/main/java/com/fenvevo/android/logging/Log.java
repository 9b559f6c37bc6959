package com.fenvevo.android.logging;

/** The library's log: every message goes to android.util.Log under one tag. */
public final class Log {
  public static final String TAG = "fenvevo";

  private Log() {}

  public static void v(String message) {
    android.util.Log.v(TAG, message);
  }

  public static void d(String message) {
    android.util.Log.d(TAG, message);
  }

  public static void i(String message) {
    android.util.Log.i(TAG, message);
  }

  public static void w(String message) {
    android.util.Log.w(TAG, message);
  }
}
