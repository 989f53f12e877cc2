/*
 * Item view variant that holds the TextInputLayout with id input_holder, which
 * ExchangeTextInputView_ViewBinding fills in after the base class binds the icon.
 */
package io.caldador.video.chat.ui.exchange;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;

import io.caldador.video.chat.R;

public class ExchangeTextInputView extends ExchangeItemView {
    @BindView(R.id.input_holder)
    TextInputLayout holder;

    public ExchangeTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
