/*
 * Binds MainActivity's views from a source view into its fields and attaches click and selection
 * handlers that call back into the activity. The constructor does all the binding, and unbind
 * reverses it exactly once. The views that carry listeners are also kept in this object's own
 * fields, because unbind still needs them to detach the listeners.
 */
package io.caldador.video.chat.ui.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.d_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.caldador.video.chat.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View heartsView;

  private View cashView;

  private View spinnerView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.appBar = d_2.e(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.spinner = d_2.e(source, R.id.toolbar_spinner, "field 'spinner'", Spinner.class);
    target.heartsText = d_2.e(source, R.id.hearts, "field 'heartsText'", TextView.class);
    target.cashText = d_2.e(source, R.id.cash, "field 'cashText'", TextView.class);
    target.pager = d_2.e(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = d_2.e(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    // R.id.hearts and R.id.cash are looked up twice: once as TextView for the activity's fields,
    // and once as plain Views kept here so their click listeners can be removed later.
    view = d_2.d(source, R.id.hearts, "method 'onHeartClick'");
    heartsView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onHeartClick();
      }
    });
    view = d_2.d(source, R.id.cash, "method 'onCashClick'");
    cashView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onCashClick();
      }
    });
    // Only the selected position reaches the activity; onNothingSelected is left empty, so
    // clearing the selection triggers nothing.
    view = d_2.d(source, R.id.toolbar_spinner, "method 'onToolbarSpinnerChanged'");
    spinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        target.onToolbarSpinnerChanged(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * target is nulled before anything else, so a second call throws IllegalStateException instead
   * of clearing the fields twice.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.spinner = null;
    target.heartsText = null;
    target.cashText = null;
    target.pager = null;
    target.tabLayout = null;

    // Listeners are detached before each stored view is dropped, because the anonymous listeners
    // capture the activity and would keep it reachable through those views.
    heartsView.setOnClickListener(null);
    heartsView = null;
    cashView.setOnClickListener(null);
    cashView = null;
    ((AdapterView<?>) spinnerView).setOnItemSelectedListener(null);
    spinnerView = null;
  }
}
