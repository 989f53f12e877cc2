package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import io.caldador.video.chat.R;

/**
 * Button with a loading state: while loading it is disabled and reads "Loading…"; hideLoading and
 * reset bring back its own text and enable it again.
 */
public class StateButton extends AppCompatButton {

    private CharSequence idleText;
    private boolean loading;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
        setBackgroundResource(backgroundRes());
    }

    int backgroundRes() {
        return R.drawable.state_button_background;
    }

    public void showLoading() {
        if (!loading) {
            idleText = getText();
            loading = true;
        }
        setEnabled(false);
        setText(R.string.loading);
    }

    public void hideLoading() {
        if (loading) {
            loading = false;
            setText(idleText);
        }
        setEnabled(true);
    }

    /**
     * Back to the idle state, whatever the state was.
     */
    public void reset() {
        hideLoading();
    }

    public boolean isLoading() {
        return loading;
    }
}
