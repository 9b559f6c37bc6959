package com.fenvevo.base.common.util;

import android.app.Activity;
import android.widget.TextView;

public final class ViewUtils {
  private ViewUtils() {}

  /** Shows label in the activity's TextView with id viewId. */
  public static void setLabel(Activity activity, int viewId, CharSequence label) {
    TextView view = activity.findViewById(viewId);
    view.setText(label);
  }
}
