package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.caldador.video.chat.R;

/**
 * StateButton in the inverted colours: outlined on a light background.
 */
public class InvertedStateButton extends StateButton {

    public InvertedStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int backgroundRes() {
        return R.drawable.inverted_state_button_background;
    }

    /**
     * Ready to be pressed again: idle text and enabled.
     */
    public void showIdle() {
        hideLoading();
    }
}
