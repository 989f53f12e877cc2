/*
 * Connects the layout views to UserProfileActivity's fields and the FAB click to onFabClick, and
 * clears all of these again in unbind.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.d_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.caldador.video.chat.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View fabView;

  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profileToolbar = d_2.e(source, R.id.profile_toolbar, "field 'profileToolbar'", Toolbar.class);
    target.appBarLayout = d_2.e(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = d_2.e(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.tabs = d_2.e(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = d_2.e(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.fab = d_2.e(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.cover = d_2.d(source, R.id.profile_photo_cover, "field 'cover'");
    target.profileImage = d_2.e(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    // The FAB is looked up a second time here for the click binding, separately from the field
    // assignment.
    view = d_2.d(source, R.id.fab, "method 'onFabClick'");
    fabView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws; clearing target first makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.profileToolbar = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.tabs = null;
    target.pager = null;
    target.fab = null;
    target.cover = null;
    target.profileImage = null;

    // Removing the listener drops its reference to the activity.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
