package com.fenvevo.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.di.BaseCommonInjectionManager;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;

/**
 * Example: the session services of an app that uses the design library. The app hands them to
 * the library once, at start (Application.onCreate), before its first SumUpBaseActivity screen.
 */
public class ExampleSession
    implements LoginStateProvider, AccessTokenChecker, ExpiredTokenHandler, AffiliateHelper {
  public static final String EXTRA_MESSAGE = "message";

  public final ConfigProvider config;
  public boolean loggedIn;
  public int tokenChecks;
  public Uri loginDeepLink;

  private ExampleSession(boolean sdk) {
    config = new ConfigProvider(sdk);
  }

  /** sdk: the app runs as an SDK that an affiliate app calls. */
  public static ExampleSession register(boolean sdk) {
    ExampleSession session = new ExampleSession(sdk);
    BaseCommonInjectionManager.register(ConfigProvider.class, session.config);
    BaseCommonInjectionManager.register(LoginStateProvider.class, session);
    BaseCommonInjectionManager.register(AccessTokenChecker.class, session);
    BaseCommonInjectionManager.register(ExpiredTokenHandler.class, session);
    BaseCommonInjectionManager.register(AffiliateHelper.class, session);
    return session;
  }

  @Override public boolean isLoggedIn() {
    return loggedIn;
  }

  @Override public void checkAccessToken() {
    tokenChecks++; // the app asks its server whether the token still holds
  }

  @Override public void redirectToLogin(Uri deepLink) {
    loginDeepLink = deepLink; // the app opens its login screen, then deepLink
  }

  @Override public void cancelAffiliateCallAPILevelTooLow(Activity activity) {
    cancelAffiliateCallNotLoggedIn(activity, "API level too low");
  }

  @Override public void cancelAffiliateCallNotLoggedIn(Activity activity, String message) {
    activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra(EXTRA_MESSAGE, message));
    activity.finish();
  }
}
