/*
 * Wraps a one-line navigation row built on a ConstraintLayout, exposing a barrier, chevron and
 * item icons, label and title texts, and a status pill. inflate loads the layout and passes its
 * root to bind. bind looks the six children up in field order and returns the binding only if all
 * six exist; otherwise it throws naming the first missing id.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpStatusPill;

public final class SumupOneLineNavigationListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper, not a drawn view; it is held here like the other children so
   * callers can reach it, and its absence fails bind just like a missing visible view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView chevronIcon;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final SumUpStatusPill statusPill;

  private SumupOneLineNavigationListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatImageView chevronIcon,
      @NonNull AppCompatImageView itemIcon, @NonNull TextView itemLabel,
      @NonNull TextView itemTitle, @NonNull SumUpStatusPill statusPill) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.chevronIcon = chevronIcon;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
    this.itemTitle = itemTitle;
    this.statusPill = statusPill;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupOneLineNavigationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row is created without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupOneLineNavigationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only provides layout params, and addView
    // attaches the row when asked. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.sumup_one_line_navigation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupOneLineNavigationListItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup is what lets the code after this block report the right view.
    // With six lookups in sequence, only the first absent one is named: if item_icon and
    // status_pill are both missing, item_icon is reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.chevron_icon;
      AppCompatImageView chevronIcon = rootView.findViewById(id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.item_icon;
      AppCompatImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_label;
      TextView itemLabel = rootView.findViewById(id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.status_pill;
      SumUpStatusPill statusPill = rootView.findViewById(id);
      if (statusPill == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a different root type throws
      // ClassCastException even if all six children were found.
      return new SumupOneLineNavigationListItemBinding((ConstraintLayout) rootView, barrier,
          chevronIcon, itemIcon, itemLabel, itemTitle, statusPill);
    }
    // getResourceName converts the failing int id into its named form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
