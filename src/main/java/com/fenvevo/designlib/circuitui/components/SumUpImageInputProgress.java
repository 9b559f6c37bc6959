package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The progress overlay of an image input; hosts the sumup_image_load_progress views. */
public class SumUpImageInputProgress extends FrameLayout {
  public SumUpImageInputProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
