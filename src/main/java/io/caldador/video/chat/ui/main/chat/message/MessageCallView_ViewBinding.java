/*
 * Adds messageCall on top of the text binding. The constructor binds it after the parent fields,
 * and unbind clears it before them. unbind also nulls target4, so a repeated unbind throws
 * IllegalStateException.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.view.View;
import android.widget.ImageView;

import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class MessageCallView_ViewBinding extends BaseMessageTextView_ViewBinding {
  private MessageCallView target4;

  public MessageCallView_ViewBinding(MessageCallView target, View source) {
    super(target, source);

    this.target4 = target;

    target.messageCall = d_2.e(source, R.id.message_call, "field 'messageCall'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageCallView target = this.target4;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    target.messageCall = null;

    super.unbind();
  }
}
