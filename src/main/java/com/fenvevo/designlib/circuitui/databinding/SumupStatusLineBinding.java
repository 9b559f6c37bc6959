/*
 * Exposes the icon and text of a status line layout that is inflated directly into a
 * caller-supplied parent. inflate attaches the layout to that parent and binds the parent itself.
 * getRoot therefore returns the caller's container. bind accepts any View that contains both ids
 * and throws naming the first one it cannot find.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;

import java.util.Objects;

public final class SumupStatusLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView statusLineIcon;

  @NonNull
  public final TextView statusLineText;

  private SumupStatusLineBinding(@NonNull View rootView, @NonNull ImageView statusLineIcon,
      @NonNull TextView statusLineText) {
    this.rootView = rootView;
    this.statusLineIcon = statusLineIcon;
    this.statusLineText = statusLineText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupStatusLineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException whose message is "parent"; this layout
    // cannot be inflated on its own.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent and no flag attaches the result to parent, so parent is what bind
    // receives as the root.
    inflater.inflate(R.layout.sumup_status_line, parent);
    return bind(parent);
  }

  @NonNull
  public static SumupStatusLineBinding bind(@NonNull View rootView) {
    int id;
    // status_line_icon is looked up before status_line_text, so that is the id reported when both
    // are missing.
    missingId: {
      id = R.id.status_line_icon;
      ImageView statusLineIcon = rootView.findViewById(id);
      if (statusLineIcon == null) {
        break missingId;
      }

      id = R.id.status_line_text;
      TextView statusLineText = rootView.findViewById(id);
      if (statusLineText == null) {
        break missingId;
      }

      // rootView is stored without a cast, so the binding's root is whatever view was searched,
      // often the caller's parent.
      return new SumupStatusLineBinding(rootView, statusLineIcon, statusLineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
