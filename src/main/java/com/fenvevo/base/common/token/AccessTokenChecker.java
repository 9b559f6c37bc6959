package com.fenvevo.base.common.token;

/** Checks the logged-in user's access token (e.g. refreshes or expires it). */
public interface AccessTokenChecker {
  void checkAccessToken();
}
