/*
 * Binds a notification screen: a title, a description, an image and two SumUpButton actions,
 * inside a ConstraintLayout root. inflate builds the layout and passes its root to bind; bind can
 * also be called directly on an existing root. bind checks all five views in a fixed order and
 * returns a binding only when all of them are present, so every public field is non-null once the
 * binding exists.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpButton;

public final class SumupFullscreenNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationDescription;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final SumUpButton notificationPrimaryButton;

  @NonNull
  public final SumUpButton notificationTertiaryButton;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private, so instances only come from bind, after every view has been checked.
   */
  private SumupFullscreenNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationDescription, @NonNull ImageView notificationImage,
      @NonNull SumUpButton notificationPrimaryButton,
      @NonNull SumUpButton notificationTertiaryButton, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationDescription = notificationDescription;
    this.notificationImage = notificationImage;
    this.notificationPrimaryButton = notificationPrimaryButton;
    this.notificationTertiaryButton = notificationTertiaryButton;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFullscreenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached and its layout params are not derived from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFullscreenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding the view is left to the attachToParent
    // branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sumup_fullscreen_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches the new root, so the views found belong to this inflation even when parent
    // holds other views with the same ids.
    return bind(root);
  }

  @NonNull
  public static SumupFullscreenNotificationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.notification_description;
      TextView notificationDescription = rootView.findViewById(id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notification_image;
      ImageView notificationImage = rootView.findViewById(id);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notification_primary_button;
      // The assignment casts to SumUpButton, so a view with this id of another class throws
      // ClassCastException rather than taking the missing-view path.
      SumUpButton notificationPrimaryButton = rootView.findViewById(id);
      if (notificationPrimaryButton == null) {
        break missingId;
      }

      id = R.id.notification_tertiary_button;
      SumUpButton notificationTertiaryButton = rootView.findViewById(id);
      if (notificationTertiaryButton == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed, so a layout
      // missing a view reports that view before any root type mismatch.
      return new SumupFullscreenNotificationBinding((ConstraintLayout) rootView,
          notificationDescription, notificationImage, notificationPrimaryButton,
          notificationTertiaryButton, notificationTitle);
    }
    // The lookup order fixes which id is reported: with both the image and the title absent, the
    // message names notification_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
