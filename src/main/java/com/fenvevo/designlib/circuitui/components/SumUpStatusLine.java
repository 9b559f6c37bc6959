package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A status line; hosts the sumup_status_line views (icon and text). */
public class SumUpStatusLine extends LinearLayout {
  public SumUpStatusLine(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
