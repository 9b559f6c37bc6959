/*
 * Exposes a text field's label, description and input of a layout inflated directly into a
 * caller-supplied parent. inflate attaches the layout and binds the parent itself, so the parent
 * becomes the binding's root. bind accepts any View containing the three ids and throws naming the
 * first missing one.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;

import java.util.Objects;

public final class SumupTextFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView label;

  private SumupTextFieldBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull EditText inputField, @NonNull TextView label) {
    this.rootView = rootView;
    this.description = description;
    this.inputField = inputField;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException whose message is "parent" before
    // inflating; there is no overload without a parent.
    Objects.requireNonNull(parent, "parent");
    // Passing parent without an attach flag attaches the inflated views to it, which is why bind
    // is called with parent rather than with the return value.
    inflater.inflate(R.layout.sumup_text_field, parent);
    return bind(parent);
  }

  @NonNull
  public static SumupTextFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run description, inputField, label, so when several are missing the earliest in
      // that order is reported.
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast can fail; getRoot returns the caller's
      // parent.
      return new SumupTextFieldBinding(rootView, description, inputField, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
