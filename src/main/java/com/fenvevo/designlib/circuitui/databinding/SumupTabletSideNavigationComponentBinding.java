/*
 * Wraps a tablet side navigation panel rooted in a ConstraintLayout, exposing top and bottom
 * icons, a chevron, a top container and a contextual navigation view. inflate loads the layout and
 * hands its root to bind. bind treats the root itself as the sideNav field, then looks up five
 * children by id. It returns a binding only when every lookup succeeds; otherwise it throws naming
 * the first missing id.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpContextualNavigation;

public final class SumupTabletSideNavigationComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly under its own name; getRoot returns the private
   * rootView field.
   */
  @NonNull
  public final ConstraintLayout sideNav;

  @NonNull
  public final ImageView sideNavBottomIcon;

  @NonNull
  public final ImageView sideNavChevron;

  @NonNull
  public final SumUpContextualNavigation sideNavContextualNavigation;

  @NonNull
  public final ImageView sideNavTopIcon;

  @NonNull
  public final LinearLayout sideNavTopView;

  private SumupTabletSideNavigationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout sideNav, @NonNull ImageView sideNavBottomIcon,
      @NonNull ImageView sideNavChevron,
      @NonNull SumUpContextualNavigation sideNavContextualNavigation,
      @NonNull ImageView sideNavTopIcon, @NonNull LinearLayout sideNavTopView) {
    this.rootView = rootView;
    this.sideNav = sideNav;
    this.sideNavBottomIcon = sideNavBottomIcon;
    this.sideNavChevron = sideNavChevron;
    this.sideNavContextualNavigation = sideNavContextualNavigation;
    this.sideNavTopIcon = sideNavTopIcon;
    this.sideNavTopView = sideNavTopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupTabletSideNavigationComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the panel gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupTabletSideNavigationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sumup_tablet_side_navigation_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupTabletSideNavigationComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the side navigation container.
      ConstraintLayout sideNav = (ConstraintLayout) rootView;

      // This cast runs before any id is set or any lookup is made, so a root that is not a
      // ConstraintLayout throws ClassCastException before any child is checked. After that, id is
      // set before each lookup, so a break leaves it naming the failed child.
      id = R.id.side_nav_bottom_icon;
      ImageView sideNavBottomIcon = rootView.findViewById(id);
      if (sideNavBottomIcon == null) {
        break missingId;
      }

      id = R.id.side_nav_chevron;
      ImageView sideNavChevron = rootView.findViewById(id);
      if (sideNavChevron == null) {
        break missingId;
      }

      id = R.id.side_nav_contextual_navigation;
      SumUpContextualNavigation sideNavContextualNavigation = rootView.findViewById(id);
      if (sideNavContextualNavigation == null) {
        break missingId;
      }

      id = R.id.side_nav_top_icon;
      ImageView sideNavTopIcon = rootView.findViewById(id);
      if (sideNavTopIcon == null) {
        break missingId;
      }

      // This is the last lookup. Because the children are checked in order, if both
      // side_nav_chevron and side_nav_top_view are missing, side_nav_chevron is reported.
      id = R.id.side_nav_top_view;
      LinearLayout sideNavTopView = rootView.findViewById(id);
      if (sideNavTopView == null) {
        break missingId;
      }

      // The root is cast again here, which succeeds once the first cast has. sideNav and rootView
      // refer to the same view.
      return new SumupTabletSideNavigationComponentBinding((ConstraintLayout) rootView, sideNav,
          sideNavBottomIcon, sideNavChevron, sideNavContextualNavigation, sideNavTopIcon,
          sideNavTopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
