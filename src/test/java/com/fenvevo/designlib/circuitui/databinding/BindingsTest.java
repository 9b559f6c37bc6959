/*
 * Inflates each listed view binding under Robolectric and checks that every public view field was
 * found. It then removes required views to check the error that bind reports. A binding with no
 * one-argument inflate belongs to a merge layout and is inflated into a given parent instead. The
 * test expects exactly seven of these among the eighteen bindings.
 */
package com.fenvevo.designlib.circuitui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.base.common.databinding.SumupAlertDialogPermissionExplanationBinding;
import com.fenvevo.designlib.circuitui.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
  private static final Class<?>[] BINDINGS = {
      SumupAlertDialogPermissionExplanationBinding.class,
      SumupContextualBottomNavigationBinding.class, SumupContextualVerticalNavigationBinding.class,
      SumupFullscreenNotificationBinding.class, SumupImageInputBinding.class,
      SumupImageLoadProgressBinding.class, SumupMultiLineActionListItemBinding.class,
      SumupMultiLineNavigationListItemBinding.class, SumupOnboardingPaginationBinding.class,
      SumupOnboardingSlideBinding.class, SumupOneLineNavigationListItemBinding.class,
      SumupPinBinding.class, SumupPinItemBinding.class, SumupSearchBarBinding.class,
      SumupSearchCtaBinding.class, SumupStatusLineBinding.class,
      SumupTabletSideNavigationComponentBinding.class, SumupTextFieldBinding.class};

  /**
   * Wrapping the application context in R.style.AppTheme gives the inflated views the theme
   * attributes they resolve.
   */
  private final Context context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
  private final LayoutInflater inflater = LayoutInflater.from(context);

  @Test public void eachBindingInflatesItsLayoutAndHandsOutItsViews() throws Exception {
    int merges = 0;
    for (Class<?> type : BINDINGS) {
      ViewBinding binding;
      try {
        // The static inflate(LayoutInflater) is found by reflection and called with a null
        // receiver. A merge layout's binding lacks this overload, so NoSuchMethodException sends
        // it to the two-argument branch.
        binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
      } catch (NoSuchMethodException mergeLayout) {
        // a <merge> layout goes into the parent it is given, which becomes the root
        ViewGroup parent = new ConstraintLayout(context);
        Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
        binding = (ViewBinding) inflate.invoke(null, inflater, parent);
        // A merge binding has no root of its own; its root is the parent passed in.
        assertSame(parent, binding.getRoot());
        merges++;
      }
      // getFields returns only the public fields, which in a generated binding are the views that
      // have ids; each one must be non-null.
      for (Field view : type.getFields()) {
        assertNotNull(type.getSimpleName() + "." + view.getName(), view.get(binding));
      }
    }
    // Seven of the eighteen bindings are merge layouts. Adding a layout, or changing one to or
    // from a merge layout, changes this count.
    assertEquals(7, merges);
  }

  /**
   * Binding a root that lacks a required view must fail and name that view's id. An empty
   * ConstraintLayout, for example, fails on the search CTA's tv_search.
   */
  @Test public void aMissingViewIsReportedByItsIdName() {
    SumupSearchBarBinding bar = SumupSearchBarBinding.inflate(inflater);
    bar.getRoot().removeView(bar.ivBack);
    assertMissing(":id/iv_back", () -> SumupSearchBarBinding.bind(bar.getRoot()));

    SumupAlertDialogPermissionExplanationBinding dialog =
        SumupAlertDialogPermissionExplanationBinding.inflate(inflater);
    dialog.getRoot().removeView(dialog.messagePermissionExplanation);
    assertMissing(":id/message_permission_explanation",
        () -> SumupAlertDialogPermissionExplanationBinding.bind(dialog.getRoot()));

    assertMissing(":id/tv_search", () -> SumupSearchCtaBinding.bind(new ConstraintLayout(context)));
  }

  /**
   * bind must throw NullPointerException with the fixed prefix and a message ending in
   * ":id/<name>". Only that suffix is compared, so the resource package before ":id/" is not
   * checked.
   */
  private static void assertMissing(String idName, Runnable bind) {
    try {
      bind.run();
      fail("no error for " + idName);
    } catch (NullPointerException e) {
      String message = e.getMessage();
      assertTrue(message, message.startsWith("Missing required view with ID: ") && message.endsWith(idName));
    }
  }
}
