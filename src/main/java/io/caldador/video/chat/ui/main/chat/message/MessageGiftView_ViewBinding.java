/*
 * Adds giftIcon on top of the text binding. The constructor binds it after the parent fields, and
 * unbind clears it before them. unbind also nulls target5, so a repeated unbind throws
 * IllegalStateException.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.view.View;
import android.widget.ImageView;

import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class MessageGiftView_ViewBinding extends BaseMessageTextView_ViewBinding {
  private MessageGiftView target5;

  public MessageGiftView_ViewBinding(MessageGiftView target, View source) {
    super(target, source);

    this.target5 = target;

    target.giftIcon = d_2.e(source, R.id.message_gift, "field 'giftIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageGiftView target = this.target5;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target.giftIcon = null;

    super.unbind();
  }
}
