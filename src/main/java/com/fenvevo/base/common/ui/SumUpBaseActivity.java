/*
 * Abstract activity that subclasses extend for shared startup and navigation behaviour. onCreate
 * fetches config, login state and a token checker from the injection manager. It stops early when
 * in SDK mode below API level M, or when a token is required but no user is logged in; otherwise
 * it sets orientation and the action bar, then calls the subclass hook onSafeCreate. onResume
 * rechecks the access token when the app returns from the background. Fragment display goes
 * through one showFragment overload that applies back stack and animation choices, and forward and
 * back navigation are paired with opposite slide transitions.
 */
package com.fenvevo.base.common.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.R;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.di.BaseCommonInjectionManager;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.DeeplinkHelper;
import com.fenvevo.base.common.util.ViewUtils;

public abstract class SumUpBaseActivity extends AppCompatActivity {
  /**
   * Null until onCreate assigns it; public so subclasses and other code can read the config.
   */
  public ConfigProvider mConfigProvider;
  /**
   * Assigned in onCreate and read again in onResume together with mAccessTokenChecker.
   */
  private LoginStateProvider mLoginStateProvider;
  private AccessTokenChecker mAccessTokenChecker;

  /**
   * Uses the reverse of the slide in animateUp, so going back visibly undoes a forward move.
   */
  public void animateDown() {
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  public void animateUp() {
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  /**
   * Passes -1 for both pop animations and adds no back stack entry.
   */
  public void fadeInFragment(Fragment fragment) {
    showFragment(R.id.fragment_container, fragment, false, R.anim.fade_in, R.anim.fade_out, -1, -1);
  }

  /**
   * Returns whichever fragment currently occupies fragment_container, or null if none has been
   * shown.
   */
  public Fragment getCurrentFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    return fragmentManager.findFragmentById(R.id.fragment_container);
  }

  /**
   * Looks the fragment up by its simple class name, which is the default tag showFragment uses.
   * Fragments shown with a custom tag are not found this way.
   */
  public Fragment getFragment(Class<? extends Fragment> clazz) {
    return getFragment(clazz.getSimpleName());
  }

  public boolean isActivityAlive() {
    return !isFinishing() && !isDestroyed();
  }

  @Override public void onBackPressed() {
    Log.v("onBackPressed() " + getClass().getName());
    super.onBackPressed();
    // Runs after super, so the reverse slide applies to the transition that super just triggered.
    animateDown();
  }

  @CallSuper
  @Override public void onCreate(Bundle savedInstanceState) {
    // Fetched before the guards because the early-exit branches below already need config, login
    // state and the affiliate helper.
    mConfigProvider = BaseCommonInjectionManager.getInstance(ConfigProvider.class);
    mLoginStateProvider = BaseCommonInjectionManager.getInstance(LoginStateProvider.class);
    mAccessTokenChecker = BaseCommonInjectionManager.getInstance(AccessTokenChecker.class);
    ExpiredTokenHandler expiredTokenHandler = BaseCommonInjectionManager.getInstance(ExpiredTokenHandler.class);

      AffiliateHelper affiliateHelper = BaseCommonInjectionManager.getInstance(AffiliateHelper.class);
      // Below API level M in SDK mode, super.onCreate is still called but with null, so no saved
      // state is restored. The affiliate call is then cancelled, and setup and onSafeCreate are
      // skipped.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && mConfigProvider.isSdk()) {
          super.onCreate(null);
          affiliateHelper.cancelAffiliateCallAPILevelTooLow(this);
          return;
      }

    // When no user is logged in and this activity needs a token, saved state is discarded the same
    // way. Outside SDK mode, the user is sent to login carrying any deep link from the intent, and
    // this activity finishes.
    if (!mLoginStateProvider.isLoggedIn() && requiresAccessToken()) {
      super.onCreate(null);
      if (mConfigProvider.isSdk()) {
        // If it's a SDK call here, we return to affiliate app and cancel the transaction
          affiliateHelper.cancelAffiliateCallNotLoggedIn(this, "Log in first before proceeding");
      } else {
        Log.w("App was killed in the background, redirecting to login");
        expiredTokenHandler.redirectToLogin(DeeplinkHelper.retrieveDeepLink(getIntent()));
        finish();
      }
      return;
    }

    // Only reached when both guards pass, so onSafeCreate runs only for a permitted start.
    super.onCreate(savedInstanceState);

    // The isTablet resource is checked first; withOrientation is consulted only on non-tablet
    // devices.
    if (getResources().getBoolean(R.bool.isTablet)) {
      // tablets follow the user's rotation preference
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    } else if (withOrientation()) {
      // Locks to portrait while still letting the user's setting choose between normal and reverse
      // portrait.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    } else {
      Log.v(
        "No orientation set, it should follow the orientation of the activity below it, see comment around TransactionStateActivity in AndroidManifest.");
    }

    setUpActionBar();

    // Rebuilds the options menu on every back stack change, so fragments that are pushed or popped
    // can update the menu.
    getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      @Override public void onBackStackChanged() {
        supportInvalidateOptionsMenu();
      }
    });

    // Called last, so the requested orientation and action bar are already set when the subclass
    // runs.
    onSafeCreate(savedInstanceState);
  }

    /**
     * Subclasses put creation logic here instead of in onCreate, which may return before any setup
     * is done.
     */
    public abstract void onSafeCreate(Bundle savedInstanceState);

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      // Up behaves exactly like back, including the reverse slide.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @CallSuper
  @Override public void onResume() {
    super.onResume();
    // Check if we are coming back in foreground
    if (mConfigProvider.isAppInBackground()) {
      Log.d("Resuming app from background");
      mConfigProvider.setAppInBackground(false);
      // Only a logged in user has an access token to check
      if (mLoginStateProvider.isLoggedIn()) {
        mAccessTokenChecker.checkAccessToken();
      }
    }
  }

  /**
   * Goes back only when the activity is neither finishing nor being recreated.
   */
  public void onSafeBackPressed() {
    if (!isFinishing() && !isChangingConfigurations()) {
      onBackPressed();
    }
  }

  /**
   * Resolves the string resource and delegates, so both overloads end in ViewUtils.setLabel.
   */
  public void setLabel(int id, int res) {
    String label = getString(res);
    setLabel(id, label);
  }

  public void setLabel(int id, CharSequence label) {
    ViewUtils.setLabel(this, id, label);
  }

  /**
   * Only shows the Up button when a support action bar exists; activities without one are left
   * alone.
   */
  public void setUpActionBar() {
    if (getSupportActionBar() != null) {
      Log.d("Default action bar provided by system, showing back button");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  public void showFragment(Fragment fragment, boolean addStack) {
    showFragment(R.id.fragment_container, fragment, addStack);
  }

  public void slideInFragment(Fragment fragment) {
    showFragment(R.id.fragment_container, fragment, false, R.anim.slide_in_right,
        R.anim.slide_out_left,
        -1, -1);
  }

  @CallSuper
  @Override public void startActivity(Intent intent) {
    // Every forward start from this activity gets the forward slide; overriding subclasses must
    // call super to keep it.
    super.startActivity(intent);
    animateUp();
  }

  @CallSuper
  @Override public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    animateUp();
  }

  /**
   * By default a logged-in user is required. Subclasses that may open without one override this to
   * return false.
   */
  public boolean requiresAccessToken() {
    return true;
  }

  /**
   * Called when the Activity needs to know if it should be in portrait mode or not.
   *
   * @return true for portrait orientation, false for orientation unlocked.
   */
  public boolean withOrientation() {
      return true;
  }

  /**
   * Returns null when no fragment carries this tag.
   */
  public Fragment getFragment(String name) {
    return getSupportFragmentManager().findFragmentByTag(name);
  }

  public void showFragment(Fragment fragment, String tag, boolean addStack) {
    // A value of -1 for all four animations means no custom animation is applied.
    showFragment(R.id.fragment_container, fragment, tag, addStack, -1, -1, -1, -1);
  }

  public void showFragment(int container, Fragment fragment, boolean addStack) {
    showFragment(container, fragment, addStack, -1, -1, -1, -1);
  }

  public void showFragment(int container, Fragment fragment, boolean addStack,  int enter, int exit, int popEnter, int popExit) {
    // The default tag is the fragment's simple class name, which getFragment(Class) relies on to
    // find it again.
    showFragment(container, fragment, fragment.getClass().getSimpleName(), addStack, enter, exit, popEnter, popExit);
  }

  public void showFragment(int container, Fragment fragment, String tag, boolean addStack,
      int enter, int exit, int popEnter, int popExit) {

    // Skips the transaction while the activity is finishing, so nothing is committed into an
    // activity that is going away.
    if (isFinishing()) {
      Log.i("Activity is finishing, not showing fragment");
      return;
    }
    Log.d("showFragment() " + fragment.getClass().getSimpleName());
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (addStack) {
      // The standard open transition is set only when both pop animations are -1; with a custom
      // pop animation it is left out.
      if (popEnter == -1 && popExit == -1) {
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      }
      // The entry is added with a null name, so it can only be popped in order, not by name.
      ft.addToBackStack(null);
    }
    // -1 marks an unset animation. If any one of the four is set, all four go to
    // setCustomAnimations together, including any -1 values.
    if (enter != -1 || exit != -1 || popEnter != -1 || popExit != -1) {
      ft.setCustomAnimations(enter, exit, popEnter, popExit);
    }
    // Replace removes whatever fragment is in the container before adding this one under the given
    // tag.
    ft.replace(container, fragment, tag);
    // Commits even after state was saved, so the change may be lost if the activity is later
    // restored.
    ft.commitAllowingStateLoss();
  }
}
