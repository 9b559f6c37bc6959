/*
 * Adds a single loader image into a container the caller supplies and binds it by id. inflate
 * attaches the layout to parent and then binds parent itself, so getRoot returns the caller's
 * container.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;

import java.util.Objects;

public final class SumupImageLoadProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivLoader;

  private SumupImageLoadProgressBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivLoader) {
    this.rootView = rootView;
    this.ivLoader = ivLoader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupImageLoadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches to parent because a non-null root is passed to the two-argument inflate.
    inflater.inflate(R.layout.sumup_image_load_progress, parent);
    // The binding's root is parent, so getRoot gives back the same view that was passed in.
    return bind(parent);
  }

  @NonNull
  public static SumupImageLoadProgressBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // A view with this id that is not an AppCompatImageView throws ClassCastException at the
      // assignment below.
      id = R.id.iv_loader;
      AppCompatImageView ivLoader = rootView.findViewById(id);
      if (ivLoader == null) {
        break missingId;
      }

      return new SumupImageLoadProgressBinding(rootView, ivLoader);
    }
    // The only possible failure here is iv_loader, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
