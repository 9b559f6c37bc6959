package com.fenvevo.base.common.token;

import android.net.Uri;

import androidx.annotation.Nullable;

/** Sends the user to the app's login; deepLink, if any, is where to go once logged in. */
public interface ExpiredTokenHandler {
  void redirectToLogin(@Nullable Uri deepLink);
}
