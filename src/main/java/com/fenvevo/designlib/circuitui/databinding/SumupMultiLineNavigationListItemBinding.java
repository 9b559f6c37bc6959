/*
 * Binds the views of a multi-line navigation list item inside a container the caller supplies:
 * texts, an icon, a secondary image, a navigation caret, a status line, a status pill and a
 * divider, together with guides and spacing. inflate adds the layout to parent and then binds
 * parent itself, so getRoot returns the caller's view. bind resolves fourteen ids in a fixed order
 * and throws for the first one it cannot find, so a binding it returns has every field set.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpStatusLine;
import com.fenvevo.designlib.circuitui.components.SumUpStatusPill;

import java.util.Objects;

public final class SumupMultiLineNavigationListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageView navigationCaret;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final TextView secondLineContentSeparator;

  @NonNull
  public final AppCompatImageView secondaryImage;

  @NonNull
  public final Space startFreeSpace;

  @NonNull
  public final SumUpStatusLine statusLine;

  @NonNull
  public final SumUpStatusPill statusPill;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private; instances come only from bind, after all fourteen views have been resolved.
   */
  private SumupMultiLineNavigationListItemBinding(@NonNull View rootView,
      @NonNull Guideline bottomGuide, @NonNull View divider, @NonNull TextView itemDescription,
      @NonNull AppCompatImageView itemIcon, @NonNull TextView itemLabel, @NonNull TextView itemTitle,
      @NonNull AppCompatImageView navigationCaret, @NonNull Guideline rightGuide,
      @NonNull TextView secondLineContentSeparator, @NonNull AppCompatImageView secondaryImage,
      @NonNull Space startFreeSpace, @NonNull SumUpStatusLine statusLine,
      @NonNull SumUpStatusPill statusPill, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.divider = divider;
    this.itemDescription = itemDescription;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
    this.itemTitle = itemTitle;
    this.navigationCaret = navigationCaret;
    this.rightGuide = rightGuide;
    this.secondLineContentSeparator = secondLineContentSeparator;
    this.secondaryImage = secondaryImage;
    this.startFreeSpace = startFreeSpace;
    this.statusLine = statusLine;
    this.statusPill = statusPill;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupMultiLineNavigationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with message "parent" before inflation starts.
    Objects.requireNonNull(parent, "parent");
    // With parent non-null, the views are inflated and attached to it in a single call.
    inflater.inflate(R.layout.sumup_multi_line_navigation_list_item, parent);
    // bind searches parent's whole subtree, so any sibling content already in parent that uses the
    // same ids can be bound instead of the new views.
    return bind(parent);
  }

  @NonNull
  public static SumupMultiLineNavigationListItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bottom_guide;
      Guideline bottomGuide = rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_description;
      TextView itemDescription = rootView.findViewById(id);
      if (itemDescription == null) {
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

      id = R.id.navigation_caret;
      // Like the other typed lookups, this one casts, so a view with id navigation_caret that is
      // not an AppCompatImageView throws ClassCastException.
      AppCompatImageView navigationCaret = rootView.findViewById(id);
      if (navigationCaret == null) {
        break missingId;
      }

      id = R.id.right_guide;
      Guideline rightGuide = rootView.findViewById(id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.second_line_content_separator;
      TextView secondLineContentSeparator = rootView.findViewById(id);
      if (secondLineContentSeparator == null) {
        break missingId;
      }

      id = R.id.secondary_image;
      AppCompatImageView secondaryImage = rootView.findViewById(id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.start_free_space;
      Space startFreeSpace = rootView.findViewById(id);
      if (startFreeSpace == null) {
        break missingId;
      }

      id = R.id.status_line;
      SumUpStatusLine statusLine = rootView.findViewById(id);
      if (statusLine == null) {
        break missingId;
      }

      id = R.id.status_pill;
      // SumUpStatusPill is required as well; a layout variant without status_pill cannot be bound
      // by this class.
      SumUpStatusPill statusPill = rootView.findViewById(id);
      if (statusPill == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when every lookup has returned a view; the fields are then fixed for the
      // binding's lifetime.
      return new SumupMultiLineNavigationListItemBinding(rootView, bottomGuide, divider,
          itemDescription, itemIcon, itemLabel, itemTitle, navigationCaret, rightGuide,
          secondLineContentSeparator, secondaryImage, startFreeSpace, statusLine, statusPill,
          topGuide);
    }
    // The fixed lookup order decides the message: with right_guide and status_pill both absent,
    // right_guide is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
