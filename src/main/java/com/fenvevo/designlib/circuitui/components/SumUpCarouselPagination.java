package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The page indicator of a carousel: a row that holds one view per page. */
public class SumUpCarouselPagination extends LinearLayout {
  public SumUpCarouselPagination(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
