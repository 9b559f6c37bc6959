package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/** The library's button: a MaterialButton (needs a MaterialComponents theme). */
public class SumUpButton extends MaterialButton {
  public SumUpButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
