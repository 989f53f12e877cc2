/*
 * Extends the base binding with messageText. The constructor lets the parent bind its fields first
 * and then sets messageText. unbind clears messageText and target3, then calls super.unbind so the
 * parent fields are cleared too. A second unbind throws IllegalStateException.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.view.View;
import android.widget.TextView;

import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class BaseMessageTextView_ViewBinding extends BaseMessageView_ViewBinding {
  private BaseMessageTextView target3;

  public BaseMessageTextView_ViewBinding(BaseMessageTextView target, View source) {
    super(target, source);

    this.target3 = target;

    target.messageText = d_2.e(source, R.id.message_text, "field 'messageText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseMessageTextView target = this.target3;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target.messageText = null;

    super.unbind();
  }
}
