/*
 * Extends the item-view binding: super binds the icon, then this class binds the input_holder
 * TextInputLayout.
 */
package io.caldador.video.chat.ui.exchange;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.caldador.video.chat.R;

public class ExchangeTextInputView_ViewBinding extends ExchangeItemView_ViewBinding {
  private ExchangeTextInputView target2;

  public ExchangeTextInputView_ViewBinding(ExchangeTextInputView target2, View source) {
    super(target2, source);
    this.target2 = target2;

    target2.holder = Utils.findRequiredViewAsType(source, R.id.input_holder, "field 'holder'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ExchangeTextInputView target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.holder = null;

    // The base unbind runs last and clears the icon; a repeated call already throws at the target2
    // check above.
    super.unbind();
  }
}
