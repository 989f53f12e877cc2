/*
 * Binds EditProfileActivity's toolbar, list, app bar and profile image, and makes taps on the
 * profile image call onProfileClick. unbind clears the fields and removes that listener.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import io.caldador.video.chat.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after target
   * is cleared.
   */
  private View profileImageView;

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    // profile_image is looked up again as a plain View to attach the click handler; the same id
    // backs profileImage above.
    view = Utils.findRequiredView(source, R.id.profile_image, "method 'onProfileClick'");
    profileImageView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so a
    // double tap calls onProfileClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.list = null;
    target.appBarLayout = null;
    target.profileImage = null;

    // The anonymous listener holds target, so removing it stops the image view from keeping the
    // activity reachable.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
  }
}
