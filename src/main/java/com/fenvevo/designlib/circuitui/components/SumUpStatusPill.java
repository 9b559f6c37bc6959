package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A short status text shown as a pill. */
public class SumUpStatusPill extends AppCompatTextView {
  public SumUpStatusPill(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
