/*
 * Wraps one PIN position, whose root is a ViewSwitcher holding an image view and a text view.
 * inflate loads the layout and passes its root to bind. bind finds the two children by id and
 * exposes the root twice, as rootView and as pinItemSwitcher. A missing child makes bind throw
 * with that child's id.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.fenvevo.designlib.circuitui.R;

public final class SumupPinItemBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final ImageView pinImageView;

  /**
   * The same object as rootView. This field exposes it as a public ViewSwitcher, while getRoot
   * returns the private rootView field.
   */
  @NonNull
  public final ViewSwitcher pinItemSwitcher;

  @NonNull
  public final MaterialTextView pinTextView;

  private SumupPinItemBinding(@NonNull ViewSwitcher rootView, @NonNull ImageView pinImageView,
      @NonNull ViewSwitcher pinItemSwitcher, @NonNull MaterialTextView pinTextView) {
    this.rootView = rootView;
    this.pinImageView = pinImageView;
    this.pinItemSwitcher = pinItemSwitcher;
    this.pinTextView = pinTextView;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupPinItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupPinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is never left to the inflater; addView does it below, and throws NullPointerException
    // if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.sumup_pin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupPinItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first, so if both children are missing, pin_image_view is the id
      // reported.
      id = R.id.pin_image_view;
      ImageView pinImageView = rootView.findViewById(id);
      if (pinImageView == null) {
        break missingId;
      }

      // The root view itself is the switcher.
      ViewSwitcher pinItemSwitcher = (ViewSwitcher) rootView;

      // The cast above runs before this lookup, so a root that is not a ViewSwitcher throws
      // ClassCastException even when pin_text_view is also missing.
      id = R.id.pin_text_view;
      MaterialTextView pinTextView = rootView.findViewById(id);
      if (pinTextView == null) {
        break missingId;
      }

      return new SumupPinItemBinding((ViewSwitcher) rootView, pinImageView, pinItemSwitcher,
          pinTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
