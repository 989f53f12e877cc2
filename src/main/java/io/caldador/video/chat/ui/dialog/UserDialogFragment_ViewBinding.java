/*
 * Wires UserDialogFragment to its layout: it fills nine view fields and attaches click listeners
 * that call the fragment's @OnClick methods. view_profile_button and profile_image both call
 * onViewProfileClick, and close_button, which has no field, calls onClose. The views that carry a
 * listener are also kept here, so unbind can detach those listeners after clearing the fields.
 * unbind can run only once.
 */
package io.caldador.video.chat.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.UserStatusImageView;

public class UserDialogFragment_ViewBinding implements Unbinder {
  private UserDialogFragment target;

  /**
   * These views are held separately from the target's fields so unbind can remove their listeners,
   * including the one on close_button, which has no field.
   */
  private View moreButtonView;
  private View closeButtonView;
  private View viewProfileButtonView;
  private View profileImageView;
  private View videoCallButtonView;
  private View collectCallButtonView;

  public UserDialogFragment_ViewBinding(UserDialogFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener.
    View view;
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'moreButton'", ImageButton.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", UserStatusImageView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.introText = Utils.findRequiredViewAsType(source, R.id.status_message_text, "field 'introText'", TextView.class);
    target.reviewText = Utils.findRequiredViewAsType(source, R.id.reviews_text, "field 'reviewText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
    target.videoCallButton = Utils.findRequiredViewAsType(source, R.id.video_call_button, "field 'videoCallButton'", Button.class);
    target.collectCallButton = Utils.findRequiredViewAsType(source, R.id.collect_call_button, "field 'collectCallButton'", Button.class);
    target.viewProfileButton = Utils.findRequiredViewAsType(source, R.id.view_profile_button, "field 'viewProfileButton'", Button.class);
    // more_button is looked up again to attach its click handler. The clicked view is passed to
    // onMore so the popup can anchor to it.
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMore'");
    moreButtonView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a rapid double tap calls onMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMore(clickedView);
      }
    });
    // close_button is wired only for clicks and gets no fragment field.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_profile_button, "method 'onViewProfileClick'");
    viewProfileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewProfileClick();
      }
    });
    // Tapping the avatar opens the profile the same way the profile button does.
    view = Utils.findRequiredView(source, R.id.profile_image, "method 'onViewProfileClick'");
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_call_button, "method 'onVideCallClick'");
    videoCallButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVideCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_call_button, "method 'onCollectCallClick'");
    collectCallButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCollectCallClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserDialogFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreButton = null;
    target.profileImage = null;
    target.infoText = null;
    target.introText = null;
    target.reviewText = null;
    target.rateText = null;
    target.videoCallButton = null;
    target.collectCallButton = null;
    target.viewProfileButton = null;

    // Removing each listener stops the views from calling into the fragment after unbinding. The
    // view references are then dropped.
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    viewProfileButtonView.setOnClickListener(null);
    viewProfileButtonView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    videoCallButtonView.setOnClickListener(null);
    videoCallButtonView = null;
    collectCallButtonView.setOnClickListener(null);
    collectCallButtonView = null;
  }
}
