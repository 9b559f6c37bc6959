/*
 * Wraps an onboarding screen whose root is a LinearLayout, giving typed access to its next and
 * previous buttons, page indicator, ViewPager and toolbar. Both inflate overloads load the layout
 * and pass its root to bind, which looks up each child by id. bind either returns a binding with
 * all five children and the root, or throws naming the first id it could not find, so a partly
 * filled binding is never built.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpCarouselPagination;
import com.fenvevo.designlib.circuitui.components.SumUpImageButton;

/**
 * Instances never change: each field is set once in the private constructor, and the only ways to
 * get one are the inflate overloads and bind.
 */
public final class SumupOnboardingPaginationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumUpButton btnNext;

  @NonNull
  public final SumUpImageButton btnPrevious;

  @NonNull
  public final SumUpCarouselPagination indicator;

  @NonNull
  public final ViewPager onboardingPager;

  @NonNull
  public final Toolbar toolbar;

  private SumupOnboardingPaginationBinding(@NonNull LinearLayout rootView, @NonNull SumUpButton btnNext,
      @NonNull SumUpImageButton btnPrevious, @NonNull SumUpCarouselPagination indicator,
      @NonNull ViewPager onboardingPager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.indicator = indicator;
    this.onboardingPager = onboardingPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupOnboardingPaginationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupOnboardingPaginationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params for the
    // root. Attaching is done by hand below, which means a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.sumup_onboarding_pagination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupOnboardingPaginationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a break leaves this block, id holds the
    // id that failed. Lookups run in field order: if both btn_next and toolbar are missing,
    // btn_next is the one reported.
    missingId: {
      id = R.id.btn_next;
      SumUpButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      SumUpImageButton btnPrevious = rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.indicator;
      SumUpCarouselPagination indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.onboarding_pager;
      ViewPager onboardingPager = rootView.findViewById(id);
      if (onboardingPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when all five children were found.
      return new SumupOnboardingPaginationBinding((LinearLayout) rootView, btnNext, btnPrevious,
          indicator, onboardingPager, toolbar);
    }
    // getResourceName turns the int id into its package:type/name form, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
