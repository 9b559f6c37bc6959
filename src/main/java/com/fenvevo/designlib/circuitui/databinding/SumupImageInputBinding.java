/*
 * Adds the image input views straight into a container the caller supplies and binds them there.
 * Because inflate attaches the views to parent and then binds parent, the binding's root is the
 * caller's container, not a new view. bind looks up the CTA image, the input image and the
 * progress view by id and throws for the first one it cannot find.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpImageInputProgress;

import java.util.Objects;

public final class SumupImageInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivCta;

  @NonNull
  public final ShapeableImageView ivInput;

  @NonNull
  public final SumUpImageInputProgress progress;

  private SumupImageInputBinding(@NonNull View rootView, @NonNull AppCompatImageView ivCta,
      @NonNull ShapeableImageView ivInput, @NonNull SumUpImageInputProgress progress) {
    this.rootView = rootView;
    this.ivCta = ivCta;
    this.ivInput = ivInput;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupImageInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, since parent is non-null.
    inflater.inflate(R.layout.sumup_image_input, parent);
    // Binding parent means the lookups search its whole subtree; if parent already holds views
    // with the same ids, findViewById may return one of those instead.
    return bind(parent);
  }

  @NonNull
  public static SumupImageInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_cta;
      AppCompatImageView ivCta = rootView.findViewById(id);
      if (ivCta == null) {
        break missingId;
      }

      id = R.id.iv_input;
      ShapeableImageView ivInput = rootView.findViewById(id);
      if (ivInput == null) {
        break missingId;
      }

      id = R.id.progress;
      SumUpImageInputProgress progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new SumupImageInputBinding(rootView, ivCta, ivInput, progress);
    }
    // With ivCta found but iv_input missing, id holds R.id.iv_input, and that resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
