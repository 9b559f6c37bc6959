/*
 * A FrameLayout that holds a contextual navigation, with only the two-argument constructor that
 * layout inflation calls.
 */
package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds a contextual navigation (sumup_contextual_vertical_navigation or _bottom_navigation). */
public class SumUpContextualNavigation extends FrameLayout {
  public SumUpContextualNavigation(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
