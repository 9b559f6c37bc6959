/*
 * An AppCompatImageButton for icon-only buttons that adds no behavior, only the constructor used
 * when inflating from XML.
 */
package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** An icon-only button. */
public class SumUpImageButton extends AppCompatImageButton {
  public SumUpImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
