package com.fenvevo.base.common.config;

/** The app's session: whether a user is logged in. */
public interface LoginStateProvider {
  boolean isLoggedIn();
}
