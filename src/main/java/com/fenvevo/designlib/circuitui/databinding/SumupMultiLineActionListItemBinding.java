/*
 * Binds the views of a multi-line action list item inside a container the caller supplies: a
 * title, a description, a label, an icon, a secondary image, a status line and a divider, plus
 * spacing and layout helpers. inflate attaches the layout to parent and binds parent, so the
 * binding's root is the caller's view. bind looks up twelve ids in a fixed order and builds the
 * binding only when all of them resolve, so every public field is non-null in any binding it
 * returns.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpStatusLine;

import java.util.Objects;

public final class SumupMultiLineActionListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ShapeableImageView itemIcon;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView secondLineContentSeparator;

  @NonNull
  public final AppCompatImageView secondaryImage;

  @NonNull
  public final Space startFreeSpace;

  @NonNull
  public final SumUpStatusLine statusLine;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private, so the only way to get an instance is through bind, which checks each argument first.
   */
  private SumupMultiLineActionListItemBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull Guideline bottomGuide, @NonNull View divider, @NonNull TextView itemDescription,
      @NonNull ShapeableImageView itemIcon, @NonNull TextView itemLabel,
      @NonNull TextView itemTitle, @NonNull TextView secondLineContentSeparator,
      @NonNull AppCompatImageView secondaryImage, @NonNull Space startFreeSpace,
      @NonNull SumUpStatusLine statusLine, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomGuide = bottomGuide;
    this.divider = divider;
    this.itemDescription = itemDescription;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
    this.itemTitle = itemTitle;
    this.secondLineContentSeparator = secondLineContentSeparator;
    this.secondaryImage = secondaryImage;
    this.startFreeSpace = startFreeSpace;
    this.statusLine = statusLine;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupMultiLineActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NullPointerException with message "parent" if no container is given; nothing is inflated in
    // that case.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload adds the inflated views to parent.
    inflater.inflate(R.layout.sumup_multi_line_action_list_item, parent);
    // Binding parent rather than a fresh root means an earlier inflation into the same parent can
    // supply views with these ids.
    return bind(parent);
  }

  @NonNull
  public static SumupMultiLineActionListItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.barrier;
      // Each lookup casts to its declared type, so a view with a matching id but another class
      // throws ClassCastException, not the missing-view exception.
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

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
      ShapeableImageView itemIcon = rootView.findViewById(id);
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
      // Space has a type of its own here; a view of another class with this id throws
      // ClassCastException.
      Space startFreeSpace = rootView.findViewById(id);
      if (startFreeSpace == null) {
        break missingId;
      }

      id = R.id.status_line;
      SumUpStatusLine statusLine = rootView.findViewById(id);
      if (statusLine == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the argument order matches the constructor
      // signature, not the order of the lookups.
      return new SumupMultiLineActionListItemBinding(rootView, barrier, bottomGuide, divider,
          itemDescription, itemIcon, itemLabel, itemTitle, secondLineContentSeparator,
          secondaryImage, startFreeSpace, statusLine, topGuide);
    }
    // id holds the last id tried: with barrier through item_description found and item_icon
    // missing, the message names item_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
