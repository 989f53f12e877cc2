/*
 * Connects five view fields of a BaseMessageView to children of source by id when constructed, and
 * unbind sets them all back to null. The target reference is cleared at the same time, so a second
 * unbind throws IllegalStateException instead of clearing twice. Subclass bindings call this
 * constructor first and this unbind last.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class BaseMessageView_ViewBinding implements Unbinder {
  private BaseMessageView target;

  public BaseMessageView_ViewBinding(BaseMessageView target, View source) {
    this.target = target;

    target.avatarView = d_2.e(source, R.id.message_avatar, "field 'avatarView'", ImageView.class);
    target.messageBubbleContainer = d_2.e(source, R.id.message_content, "field 'messageBubbleContainer'", LinearLayout.class);
    target.leftTimestampText = d_2.e(source, R.id.message_timestamp_left, "field 'leftTimestampText'", TextView.class);
    target.rightTimestampText = d_2.e(source, R.id.message_timestamp_right, "field 'rightTimestampText'", TextView.class);
    // bubbleView is a plain View, so it is read with d_2.d and no class argument.
    target.bubbleView = d_2.d(source, R.id.message_bubble, "field 'bubbleView'");
  }

  @Override
  public void unbind() {
    BaseMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.messageBubbleContainer = null;
    target.leftTimestampText = null;
    target.rightTimestampText = null;
    target.bubbleView = null;
  }
}
