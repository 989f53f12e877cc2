/*
 * ButterKnife binding for NotificationItemView. The constructor finds the three child views by id
 * in the source view and assigns them to the target's fields, and fails with an exception naming
 * the field if a view is missing or has the wrong type. unbind clears those fields and the stored
 * target, so it can run only once per binding.
 */
package io.caldador.video.chat.ui.main.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class NotificationItemView_ViewBinding implements Unbinder {
  private NotificationItemView target;

  public NotificationItemView_ViewBinding(NotificationItemView target, View source) {
    this.target = target;

    target.profileView = Utils.findRequiredViewAsType(source, R.id.notification_item_profile, "field 'profileView'", ImageView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.notification_item_content, "field 'contentText'", TextView.class);
    target.timestampText = Utils.findRequiredViewAsType(source, R.id.notification_item_timestamp, "field 'timestampText'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationItemView target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileView = null;
    target.contentText = null;
    target.timestampText = null;
  }
}
