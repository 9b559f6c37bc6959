/*
 * Binds the permission explanation dialog layout to typed view references. inflate creates the
 * view tree from the layout resource and passes its root to bind. bind looks up each of the four
 * required children by id and builds the binding only when all of them are found. Callers then use
 * the public fields and getRoot as the dialog's content.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvevo.base.common.R;
import com.fenvevo.designlib.circuitui.components.SumUpButton;

/**
 * Instances are made only by bind after every lookup succeeded, so each public field is non-null.
 */
public final class SumupAlertDialogPermissionExplanationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumUpButton continueButton;

  @NonNull
  public final ImageView imagePermissionExplanation;

  @NonNull
  public final TextView messagePermissionExplanation;

  @NonNull
  public final TextView titlePermissionExplanation;

  private SumupAlertDialogPermissionExplanationBinding(@NonNull LinearLayout rootView,
      @NonNull SumUpButton continueButton, @NonNull ImageView imagePermissionExplanation,
      @NonNull TextView messagePermissionExplanation,
      @NonNull TextView titlePermissionExplanation) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imagePermissionExplanation = imagePermissionExplanation;
    this.messagePermissionExplanation = messagePermissionExplanation;
    this.titlePermissionExplanation = titlePermissionExplanation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupAlertDialogPermissionExplanationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupAlertDialogPermissionExplanationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added afterwards when asked. That
    // keeps root as the layout's own root rather than the parent, which bind needs both to find
    // the children and to cast to LinearLayout.
    View root = inflater.inflate(R.layout.sumup_alert_dialog_permission_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupAlertDialogPermissionExplanationBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up, so a missing one can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.continue_button;
      SumUpButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.image_permission_explanation;
      ImageView imagePermissionExplanation = ViewBindings.findChildViewById(rootView, id);
      if (imagePermissionExplanation == null) {
        break missingId;
      }

      id = R.id.message_permission_explanation;
      TextView messagePermissionExplanation = ViewBindings.findChildViewById(rootView, id);
      if (messagePermissionExplanation == null) {
        break missingId;
      }

      id = R.id.title_permission_explanation;
      TextView titlePermissionExplanation = ViewBindings.findChildViewById(rootView, id);
      if (titlePermissionExplanation == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast assumes the layout's root element is
      // a LinearLayout.
      return new SumupAlertDialogPermissionExplanationBinding((LinearLayout) rootView,
          continueButton, imagePermissionExplanation, messagePermissionExplanation,
          titlePermissionExplanation);
    }
    // Turns the numeric id into its resource name, for example one ending in id/continue_button,
    // so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
