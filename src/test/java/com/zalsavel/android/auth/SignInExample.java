package com.zalsavel.android.auth;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.ColorInt;
import com.zalsavel.android.core.data.result.Failure;
import com.zalsavel.android.core.data.result.Success;
import java.util.logging.Logger;
import kotlin.Unit;

/**
 * Example caller of the OAuth library: from the app's activity, starts a sign-in through the one AuthManager that
 * OAuthActivity itself uses (ServiceLocatorDelegate hands it out; another instance would never see the redirect),
 * and logs the token or the failure that the task's listener gets. Run by
 * OAuthActivityTest#redirectWithCodeContinuesTheTaskAndFinishesWithItsResult, which plays the browser and its redirect.
 */
public final class SignInExample {

  public static AuthTask signIn(Activity activity, Uri authUri, @ColorInt int toolbarColor) {
    Logger logger = Logger.getLogger("SignInExample");
    AuthManager authManager = ServiceLocatorDelegate.instanceOf(AuthManager.class);

    AuthTask task = authManager.startAuthTask(activity, authUri, toolbarColor);
    task.registerResultListener(result -> {
      if (result instanceof Success) logger.info("Signed in, token " + ((Success<?>) result).getValue());
      else logger.warning("Sign-in failed: " + ((Failure<?>) result).getError());
      return Unit.INSTANCE;
    });
    return task;
  }
}
