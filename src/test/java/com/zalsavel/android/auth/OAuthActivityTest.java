/*
 * Tests OAuthActivity under Robolectric. A sign-in started through SignInExample opens the browser
 * with the task's id as state. The activity then ends the task with a Success from the code
 * exchange or a Failure carrying the redirect's error. It ends it with CANCELLED when the user
 * comes back without a redirect or when no browser exists. Intents without a code or without the
 * sign-in extras make it finish at once. startSignIn keeps the task it starts in a field that the
 * assertions read.
 */
package com.zalsavel.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.zalsavel.android.auth.server.SignInServer;
import com.zalsavel.android.core.data.result.Failure;
import com.zalsavel.android.core.data.result.Success;
import com.zalsavel.android.sdk.core.R;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

@RunWith(RobolectricTestRunner.class)
public class OAuthActivityTest {

  private AuthTask task;

  /** A sign-in started by SignInExample from a host activity: OAuthActivity runs the intent it was given. */
  private ActivityController<OAuthActivity> startSignIn() {
    Activity host = Robolectric.setupActivity(Activity.class);
    task = SignInExample.signIn(host, Uri.parse("https://signin.example.com/authorize?client_id=pos"), Color.BLUE);
    // OAuthActivity is built from the intent the host actually started, so it sees the extras
    // SignInExample put there.
    return Robolectric.buildActivity(OAuthActivity.class, shadowOf(host).getNextStartedActivity()).setup();
  }

  private static Intent redirect(String query) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("com.garvolor.android.cashregister://oauth" + query));
  }

  private static Object resultOf(AuthTask task) {
    Object[] result = new Object[1];
    // The array lets the lambda hand the result out. It stays null unless the listener runs while
    // being registered, which is how an unfinished task shows.
    task.registerResultListener(r -> {
      result[0] = r;
      return Unit.INSTANCE;
    });
    return result[0];
  }

  @Test
  public void redirectWithCodeContinuesTheTaskAndFinishesWithItsResult() throws Exception {
    ActivityController<OAuthActivity> controller = startSignIn();
    OAuthActivity activity = controller.get();
    Intent browser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("pos", browser.getData().getQueryParameter("client_id"));
    // The browser URI keeps the client_id of the authorize URI and carries the task id as its
    // state.
    assertEquals(task.getId(), browser.getData().getQueryParameter("state"));

    // the browser, on top, comes back to the redirect: its result, then the redirect, then a resume
    controller.pause().stop();
    shadowOf(activity).receiveResult(browser, Activity.RESULT_CANCELED, null);
    activity.onNewIntent(redirect("?code=c0de&state=" + task.getId()));
    // Until the resume, the activity waits with its spinner shown and the task unresolved.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.spinner).getVisibility());
    assertFalse(activity.isFinishing());
    assertNull(resultOf(task));

    controller.restart().resume();
    ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
    // The code exchange finishes asynchronously, so the main looper is polled for up to 50 rounds
    // of 100 ms, about 5 s, until the activity finishes.
    for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
      main.poll(100);
      main.idle();
    }
    assertTrue(activity.isFinishing());
    // The expected value comes from the same server exchanging the same code.
    assertEquals(new Success<>(new SignInServer().exchangeCode("c0de")), resultOf(task));
  }

  @Test
  public void comingBackWithoutRedirectCancelsTheTaskAndFinishes() {
    ActivityController<OAuthActivity> controller = startSignIn();
    OAuthActivity activity = controller.get();
    Intent browser = shadowOf(activity).getNextStartedActivityForResult().intent;

    controller.pause().stop();
    shadowOf(activity).receiveResult(browser, Activity.RESULT_CANCELED, null);
    // Resuming after the browser's result, with no redirect in between, counts as a cancel.
    controller.restart().resume();

    assertTrue(activity.isFinishing());
    assertEquals(new Failure<>(AuthManager.CANCELLED), resultOf(task));
  }

  @Test
  public void redirectWithoutCodeFinishesAtOnce() {
    // Built straight from a redirect, without the sign-in extras or a code.
    OAuthActivity noParams = Robolectric.buildActivity(OAuthActivity.class, redirect("?foo=bar")).setup().get();
    assertTrue(noParams.isFinishing());

    // a refused sign-in ends its task with the redirect's error
    OAuthActivity refused = startSignIn().get();
    refused.onNewIntent(redirect("?error=access_denied&state=" + task.getId()));
    assertTrue(refused.isFinishing());
    assertEquals(new Failure<>("access_denied"), resultOf(task));
  }

  @Test
  public void intentWithoutTheExtrasFinishesAtOnce() {
    OAuthActivity activity = Robolectric.buildActivity(OAuthActivity.class, new Intent()).create().get();
    assertTrue(activity.isFinishing());
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void noBrowserFinishes() {
    // Makes starting an activity that nothing resolves fail, as on a device without a browser.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertTrue(startSignIn().get().isFinishing());
    assertEquals(new Failure<>(AuthManager.CANCELLED), resultOf(task));
  }
}
