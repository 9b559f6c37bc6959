package com.fenvevo.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fenvevo.base.common.R;
import com.fenvevo.base.common.ui.SumUpBaseActivity;
import com.fenvevo.designlib.circuitui.databinding.SumupOnboardingSlideBinding;
import com.fenvevo.designlib.circuitui.databinding.SumupOneLineNavigationListItemBinding;
import com.fenvevo.designlib.circuitui.databinding.SumupTextFieldBinding;

/**
 * Example: a screen of an app that uses the design library. Its setup is in onSafeCreate, which
 * runs only past the login and SDK checks (services handed in by ExampleSession.register); it
 * shows its fragment in R.id.fragment_container.
 */
public class ExampleScreenActivity extends SumUpBaseActivity {
  @Override public void onSafeCreate(Bundle savedInstanceState) {
    FrameLayout container = new FrameLayout(this);
    container.setId(R.id.fragment_container);
    setContentView(container);
    if (savedInstanceState == null) {
      showFragment(new WelcomeFragment(), false);
    }
  }

  /** Views from three bindings: a slide, a text field (a merge layout) and a list item. */
  public static class WelcomeFragment extends Fragment {
    public SumupOnboardingSlideBinding slide;
    public SumupTextFieldBinding shopName;
    public SumupOneLineNavigationListItemBinding settings;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      LinearLayout column = new LinearLayout(inflater.getContext());
      column.setOrientation(LinearLayout.VERTICAL);
      slide = SumupOnboardingSlideBinding.inflate(inflater, column, true);
      slide.tvOnboardingSlideTitle.setText("Welcome");
      slide.tvOnboardSlideBody.setText("Name your shop to start selling.");

      LinearLayout field = new LinearLayout(inflater.getContext());
      field.setOrientation(LinearLayout.VERTICAL);
      column.addView(field);
      shopName = SumupTextFieldBinding.inflate(inflater, field);
      shopName.label.setText("Shop name");
      shopName.description.setText("Shown on receipts");

      settings = SumupOneLineNavigationListItemBinding.inflate(inflater, column, true);
      settings.itemTitle.setText("Settings");
      return column;
    }
  }
}
