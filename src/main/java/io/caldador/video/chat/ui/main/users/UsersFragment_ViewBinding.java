/*
 * Connects UsersFragment to its inflated layout. The constructor fills the fragment's five view
 * fields and turns item selection on the two spinners into onGenderChanged and onContinentChanged
 * calls. unbind reverses this: it clears those fields and detaches both listeners. It can run only
 * once.
 */
package io.caldador.video.chat.ui.main.users;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class UsersFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws IllegalStateException.
   */
  private UsersFragment target;

  /**
   * The spinner views are kept here so unbind can still detach their listeners after the
   * fragment's fields are cleared.
   */
  private View genderSpinnerView;

  private View continentSpinnerView;

  public UsersFragment_ViewBinding(final UsersFragment target, View source) {
    this.target = target;

    View view;
    target.holder = d_2.d(source, R.id.ripple_holder, "field 'holder'");
    target.genderSpinner = d_2.e(source, R.id.gender_spinner, "field 'genderSpinner'", Spinner.class);
    target.continentSpinner = d_2.e(source, R.id.continent_spinner, "field 'continentSpinner'", Spinner.class);
    target.list = d_2.e(source, R.id.list, "field 'list'", RecyclerView.class);
    target.swipeRefreshLayout = d_2.e(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = d_2.d(source, R.id.gender_spinner, "method 'onGenderChanged'");
    genderSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is forwarded to the fragment.
        target.onGenderChanged(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = d_2.d(source, R.id.continent_spinner, "method 'onContinentChanged'");
    continentSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onContinentChanged(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  public void unbind() {
    UsersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holder = null;
    target.genderSpinner = null;
    target.continentSpinner = null;
    target.list = null;
    target.swipeRefreshLayout = null;

    ((AdapterView<?>) genderSpinnerView).setOnItemSelectedListener(null);
    genderSpinnerView = null;
    ((AdapterView<?>) continentSpinnerView).setOnItemSelectedListener(null);
    continentSpinnerView = null;
  }
}
