package com.fenvevo.base.common.affiliate;

import android.app.Activity;

/**
 * In SDK mode, ends the affiliate app's call: the activity returns a cancelled result to the
 * affiliate app and finishes.
 */
public interface AffiliateHelper {
  void cancelAffiliateCallAPILevelTooLow(Activity activity);

  void cancelAffiliateCallNotLoggedIn(Activity activity, String message);
}
