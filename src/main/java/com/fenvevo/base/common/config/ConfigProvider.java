package com.fenvevo.base.common.config;

/**
 * How the app runs: as itself or as an SDK called by an affiliate app, and whether it went to the
 * background (the app sets that flag; the next screen resumed clears it and checks the token).
 */
public class ConfigProvider {
  private final boolean sdk;
  private volatile boolean appInBackground;

  public ConfigProvider(boolean sdk) {
    this.sdk = sdk;
  }

  public boolean isSdk() {
    return sdk;
  }

  public boolean isAppInBackground() {
    return appInBackground;
  }

  public void setAppInBackground(boolean appInBackground) {
    this.appInBackground = appInBackground;
  }
}
