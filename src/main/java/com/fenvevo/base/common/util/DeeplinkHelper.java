package com.fenvevo.base.common.util;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

public final class DeeplinkHelper {
  private DeeplinkHelper() {}

  /** The deep link an intent opened the screen with (its data URI), or null. */
  @Nullable
  public static Uri retrieveDeepLink(@Nullable Intent intent) {
    return intent == null ? null : intent.getData();
  }
}
