/*
 * Robolectric tests of the screen base class, run through ExampleScreenActivity and an
 * ExampleSession registered at the start of each test. They cover the checks made on create: a
 * user who is not logged in is sent to login, or in SDK mode the affiliate call is cancelled. They
 * also cover the token check on resume after the app was in the background, orientation by screen
 * width, fragment navigation with its animations, and labels. The session's fields record what the
 * screen did: loginDeepLink and tokenChecks.
 */
package com.fenvevo.base.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.fenvevo.base.common.R;
import com.fenvevo.example.ExampleScreenActivity;
import com.fenvevo.example.ExampleScreenActivity.WelcomeFragment;
import com.fenvevo.example.ExampleSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SumUpBaseActivityTest {
  /**
   * The same screen, but it declares that it needs no access token, so it must start even when no
   * user is logged in.
   */
  public static class OpenScreen extends ExampleScreenActivity {
    @Override public boolean requiresAccessToken() {
      return false;
    }
  }

  /**
   * Registers a non-SDK session with a logged-in user and runs the activity through create to
   * resume. It then drains the main looper so that fragment work posted during startup is applied
   * before the test reads it.
   */
  private static ExampleScreenActivity startLoggedIn() {
    ExampleSession.register(false).loggedIn = true;
    ExampleScreenActivity activity = Robolectric.buildActivity(ExampleScreenActivity.class).setup().get();
    idle();
    return activity;
  }

  /**
   * Runs every task queued on Robolectric's main looper. Fragment transactions committed during a
   * test take effect only after this.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void exampleScreenStartsPastTheChecksAndShowsItsFragment() {
    ExampleScreenActivity activity = startLoggedIn();

    WelcomeFragment welcome = (WelcomeFragment) activity.getCurrentFragment();
    assertSame(welcome, activity.getFragment(WelcomeFragment.class));
    assertTrue(welcome.slide.tvOnboardingSlideTitle.isShown());
    assertEquals("Shop name", welcome.shopName.label.getText().toString());
    assertEquals("Settings", welcome.settings.itemTitle.getText().toString());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
  }

  /**
   * The sw600dp qualifier gives a tablet-width screen. The requested orientation then becomes
   * USER, where the default phone configuration above gets USER_PORTRAIT.
   */
  @Test public void tabletFollowsTheUsersRotation() {
    RuntimeEnvironment.setQualifiers("sw600dp");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, startLoggedIn().getRequestedOrientation());
  }

  @Test public void notLoggedInRedirectsToLoginWithTheDeepLinkAndFinishes() {
    ExampleSession session = ExampleSession.register(false);
    Uri link = Uri.parse("example://sale/42");
    ExampleScreenActivity activity = Robolectric
        .buildActivity(ExampleScreenActivity.class, new Intent(Intent.ACTION_VIEW, link)).create().get();

    assertEquals(link, session.loginDeepLink);
    assertTrue(activity.isFinishing());
    assertNull(activity.getCurrentFragment());

    // a screen that needs no token starts anyway
    assertFalse(Robolectric.buildActivity(OpenScreen.class).setup().get().isFinishing());
  }

  /**
   * In SDK mode the not-logged-in path never calls login, so loginDeepLink stays null. Instead the
   * activity sets RESULT_CANCELED with a message extra and finishes.
   */
  @Test public void inSdkModeNotLoggedInCancelsTheAffiliateCall() {
    ExampleSession session = ExampleSession.register(true);
    ExampleScreenActivity activity = Robolectric.buildActivity(ExampleScreenActivity.class).create().get();

    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    assertEquals("Log in first before proceeding",
        shadow.getResultIntent().getStringExtra(ExampleSession.EXTRA_MESSAGE));
    assertTrue(activity.isFinishing());
    assertNull(session.loginDeepLink);
    assertNull(activity.getCurrentFragment());
  }

  /**
   * The token is checked on resume only when the background flag is set and the user is logged in,
   * and the flag is cleared in either case. Trace: the first resume checks once and clears the
   * flag; the second resume has no flag and still counts 1; the logged-out resume with the flag
   * set still counts 1 but clears the flag.
   */
  @Test public void backFromBackgroundChecksTheTokenOnceWhileLoggedIn() {
    ExampleSession session = ExampleSession.register(false);
    session.loggedIn = true;
    ActivityController<ExampleScreenActivity> screen = Robolectric.buildActivity(ExampleScreenActivity.class).setup();

    session.config.setAppInBackground(true);
    screen.pause().resume();
    assertEquals(1, session.tokenChecks);
    assertFalse(session.config.isAppInBackground());
    screen.pause().resume();
    assertEquals(1, session.tokenChecks);

    session.loggedIn = false;
    session.config.setAppInBackground(true);
    screen.pause().resume();
    assertEquals(1, session.tokenChecks);
    assertFalse(session.config.isAppInBackground());
  }

  /**
   * The pop back to welcome shows that showFragment(next, true) kept the previous fragment on the
   * back stack.
   */
  @Test public void showsAndFindsFragmentsAndUpActsAsBack() {
    ExampleScreenActivity activity = startLoggedIn();
    Fragment welcome = activity.getCurrentFragment();
    Fragment next = new Fragment();

    activity.showFragment(next, true);
    idle();
    assertSame(next, activity.getCurrentFragment());
    assertSame(next, activity.getFragment(Fragment.class));

    ShadowActivity shadow = shadowOf(activity);
    shadow.clickMenuItem(android.R.id.home);
    idle();
    assertSame(welcome, activity.getCurrentFragment());
    // Once next is popped, the lookup by Fragment.class finds nothing, even though WelcomeFragment
    // is still shown.
    assertNull(activity.getFragment(Fragment.class));
    assertEquals(R.anim.slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
    assertEquals(R.anim.slide_out_right, shadow.getPendingTransitionExitAnimationResourceId());
    assertFalse(activity.isFinishing());

    // With nothing left to pop, up finishes the activity.
    shadow.clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  @Test public void animatesFragmentsAndStartedScreens() {
    ExampleScreenActivity activity = startLoggedIn();
    Fragment slid = new Fragment();
    activity.slideInFragment(slid);
    idle();
    assertSame(slid, activity.getCurrentFragment());
    Fragment faded = new Fragment();
    activity.fadeInFragment(faded);
    idle();
    assertSame(faded, activity.getCurrentFragment());

    // Starting another screen sets the slide_in_right and slide_out_left transition, the mirror of
    // the one used for up.
    activity.startActivity(new Intent(activity, ExampleScreenActivity.class));
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
    assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());
  }

  @Test public void setLabelShowsTheStringResource() {
    ExampleScreenActivity activity = startLoggedIn();
    TextView title = ((WelcomeFragment) activity.getCurrentFragment()).slide.tvOnboardingSlideTitle;

    // A string resource id passed to setLabel is resolved to its text before it is shown in the
    // view with that id.
    activity.setLabel(title.getId(), R.string.app_name);
    assertEquals(activity.getString(R.string.app_name), title.getText().toString());
  }
}
