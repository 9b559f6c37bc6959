/*
 * Exposes the search text view of a layout that is inflated straight into a caller's parent.
 * Unlike the standalone bindings, there is only a parent-taking inflate. The parent itself becomes
 * the binding's root, so getRoot returns the caller's container, not a view this class created.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;

import java.util.Objects;

public final class SumupSearchCtaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvSearch;

  private SumupSearchCtaBinding(@NonNull View rootView, @NonNull AppCompatTextView tvSearch) {
    this.rootView = rootView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupSearchCtaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches what it builds to parent, which is why parent, not the
    // returned view, is bound next.
    inflater.inflate(R.layout.sumup_search_cta, parent);
    return bind(parent);
  }

  @NonNull
  public static SumupSearchCtaBinding bind(@NonNull View rootView) {
    int id = R.id.tv_search;
    // findViewById searches the whole parent, so the lookup can only succeed after the layout has
    // been inflated into it.
    AppCompatTextView tvSearch = rootView.findViewById(id);
    if (tvSearch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is kept as a plain View with no cast, so any view containing tv_search can be
    // bound.
    return new SumupSearchCtaBinding(rootView, tvSearch);
  }
}
