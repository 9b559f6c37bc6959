/*
 * Wraps a single onboarding slide laid out in a LinearLayout, exposing its image view, body text
 * and title text. The inflate overloads load the layout and hand its root to bind. bind checks the
 * three children in a fixed order and either builds the binding or throws for the first child that
 * is missing.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.fenvevo.designlib.circuitui.R;

public final class SumupOnboardingSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivOnboardingSlideImage;

  @NonNull
  public final MaterialTextView tvOnboardSlideBody;

  @NonNull
  public final MaterialTextView tvOnboardingSlideTitle;

  private SumupOnboardingSlideBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivOnboardingSlideImage,
      @NonNull MaterialTextView tvOnboardSlideBody,
      @NonNull MaterialTextView tvOnboardingSlideTitle) {
    this.rootView = rootView;
    this.ivOnboardingSlideImage = ivOnboardingSlideImage;
    this.tvOnboardSlideBody = tvOnboardSlideBody;
    this.tvOnboardingSlideTitle = tvOnboardingSlideTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupOnboardingSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupOnboardingSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater; the parent only shapes the root's layout
    // params. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.sumup_onboarding_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupOnboardingSlideBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing view. The order is
    // image, body, title, so a layout lacking both texts reports tv_onboard_slide_body first.
    missingId: {
      id = R.id.iv_onboarding_slide_image;
      AppCompatImageView ivOnboardingSlideImage = rootView.findViewById(id);
      if (ivOnboardingSlideImage == null) {
        break missingId;
      }

      id = R.id.tv_onboard_slide_body;
      MaterialTextView tvOnboardSlideBody = rootView.findViewById(id);
      if (tvOnboardSlideBody == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_slide_title;
      MaterialTextView tvOnboardingSlideTitle = rootView.findViewById(id);
      if (tvOnboardingSlideTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after every child
      // lookup has already succeeded.
      return new SumupOnboardingSlideBinding((LinearLayout) rootView, ivOnboardingSlideImage,
          tvOnboardSlideBody, tvOnboardingSlideTitle);
    }
    // Reached only by a break, so id is always assigned here; getResourceName makes the id
    // readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
