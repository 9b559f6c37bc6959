/*
 * Gives typed access to the four button slots of a navigation layout whose outermost view is a
 * LinearLayout. The inflate overloads build the layout and pass its root to bind, or a caller can
 * call bind on a root it already has. bind either returns a binding with every slot found or
 * throws for the first slot that is missing.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;

public final class SumupContextualBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout button1;

  @NonNull
  public final FrameLayout button2;

  @NonNull
  public final FrameLayout button3;

  @NonNull
  public final FrameLayout button4;

  @NonNull
  public final LinearLayout navContainer;

  private SumupContextualBottomNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout button1, @NonNull FrameLayout button2, @NonNull FrameLayout button3,
      @NonNull FrameLayout button4, @NonNull LinearLayout navContainer) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.navContainer = navContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupContextualBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupContextualBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater can build layout params from parent without adding the
    // view.
    View root = inflater.inflate(R.layout.sumup_contextual_bottom_navigation, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupContextualBottomNavigationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.button_1;
      // findViewById also checks the root itself and all its descendants, and the assignment casts
      // the result to FrameLayout.
      FrameLayout button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      FrameLayout button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      FrameLayout button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_4;
      FrameLayout button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      // The root doubles as the container, so a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout navContainer = (LinearLayout) rootView;

      return new SumupContextualBottomNavigationBinding((LinearLayout) rootView, button1, button2,
          button3, button4, navContainer);
    }
    // id still holds the failed lookup; if button_1 and button_2 were found but button_3 was not,
    // the message names button_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
