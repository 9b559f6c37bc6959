/*
 * Wraps a PIN entry layout rooted in a ConstraintLayout, exposing a LinearLayout container and a
 * TextInputEditText. inflate loads the layout and hands its root to bind, which looks up both
 * children by id. bind returns a binding only when both exist and otherwise throws, naming the
 * missing id.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.fenvevo.designlib.circuitui.R;

public final class SumupPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final TextInputEditText pinInvisibleEditText;

  private SumupPinBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout pinContainer,
      @NonNull TextInputEditText pinInvisibleEditText) {
    this.rootView = rootView;
    this.pinContainer = pinContainer;
    this.pinInvisibleEditText = pinInvisibleEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupPinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only shapes layout params. A true
    // attachToParent needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sumup_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupPinBinding bind(@NonNull View rootView) {
    int id;
    // The container is looked up before the edit text, so if both are missing, pin_container is
    // the id reported.
    missingId: {
      id = R.id.pin_container;
      LinearLayout pinContainer = rootView.findViewById(id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.pin_invisible_edit_text;
      TextInputEditText pinInvisibleEditText = rootView.findViewById(id);
      if (pinInvisibleEditText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new SumupPinBinding((ConstraintLayout) rootView, pinContainer, pinInvisibleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
