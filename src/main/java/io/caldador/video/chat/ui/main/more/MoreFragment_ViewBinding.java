/*
 * ButterKnife binding for MoreFragment. The constructor looks up seven views by id, assigns them
 * to the fragment's fields, then attaches click listeners on six views that forward to the
 * fragment's click handlers. Utils.findRequiredView and findRequiredViewAsType throw
 * IllegalStateException when an id is missing or the view has the wrong type, naming the field or
 * method in the message. unbind reverses both steps and may be called only once.
 */
package io.caldador.video.chat.ui.main.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private MoreFragment target;

  /**
   * These six fields keep the clickable views so unbind can detach their listeners; store,
   * exchange and settings are the same views as the text fields, while the three holders are
   * looked up only here.
   */
  private View storeView;

  private View exchangeView;

  private View profileHolderView;

  private View settingsView;

  private View attendanceHolderView;

  private View appMoreHolderView;

  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    target.storeText = Utils.findRequiredViewAsType(source, R.id.store, "field 'storeText'", TextView.class);
    target.exchangeText = Utils.findRequiredViewAsType(source, R.id.exchange, "field 'exchangeText'", TextView.class);
    target.settingsText = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsText'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.statusMessage = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'statusMessage'", TextView.class);
    target.attendanceMessage = Utils.findRequiredViewAsType(source, R.id.attendance_message, "field 'attendanceMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store, "method 'onStoreClick'");
    storeView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another, so a fast
    // double tap opens the store once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange, "method 'onExchangeClick'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "method 'onSettingsClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_holder, "method 'onProfileClick'");
    profileHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_holder, "method 'onAttendanceClick'");
    attendanceHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttendanceClick();
      }
    });
    // Bound even for non-Korean locales, where onCreateView then hides this holder with GONE; a
    // gone view receives no clicks.
    view = Utils.findRequiredView(source, R.id.app_more_holder, "method 'onVotoxClick'");
    appMoreHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVotoxClick();
      }
    });
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind throws instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeText = null;
    target.exchangeText = null;
    target.settingsText = null;
    target.profileImage = null;
    target.displayName = null;
    target.statusMessage = null;
    target.attendanceMessage = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, which would
    // otherwise keep it reachable from the view tree.
    storeView.setOnClickListener(null);
    storeView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    profileHolderView.setOnClickListener(null);
    profileHolderView = null;
    attendanceHolderView.setOnClickListener(null);
    attendanceHolderView = null;
    appMoreHolderView.setOnClickListener(null);
    appMoreHolderView = null;
  }
}
