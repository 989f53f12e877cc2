/*
 * Connects CallReviewItemView's five view fields to their layout ids and clears them again on
 * unbind.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class CallReviewItemView_ViewBinding implements Unbinder {
  private CallReviewItemView target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type; the quoted
   * field name is used in that error.
   */
  public CallReviewItemView_ViewBinding(CallReviewItemView target, View source) {
    this.target = target;

    target.profileView = Utils.findRequiredViewAsType(source, R.id.review_item_profile, "field 'profileView'", ImageView.class);
    target.displayNameText = Utils.findRequiredViewAsType(source, R.id.review_item_display_name, "field 'displayNameText'", TextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.review_item_duration, "field 'durationText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.review_item_content, "field 'contentText'", TextView.class);
    target.timestampText = Utils.findRequiredViewAsType(source, R.id.review_item_timestamp, "field 'timestampText'", TextView.class);
  }

  @Override
  public void unbind() {
    CallReviewItemView target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the item view's fields are null, so its bind method must not run until the views
    // are bound again.
    target.profileView = null;
    target.displayNameText = null;
    target.durationText = null;
    target.contentText = null;
    target.timestampText = null;
  }
}
