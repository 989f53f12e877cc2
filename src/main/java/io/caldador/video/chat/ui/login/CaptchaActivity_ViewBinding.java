/*
 * Connects CaptchaActivity's annotated fields and handlers to its layout. The constructor looks up
 * each required view by id, assigns the six view fields, and attaches click, editor-action and
 * text-change listeners that call back into the activity. The views that got listeners, and the
 * text watcher, are kept in private fields so unbind can detach exactly those listeners and null
 * every field. unbind works once; a second call throws.
 */
package io.caldador.video.chat.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.InvertedStateButton;
import io.caldador.video.chat.ui.widget.StateButton;

public class CaptchaActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private CaptchaActivity target;

    public CaptchaActivity_ViewBinding(CaptchaActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.captchaImage = Utils.findRequiredViewAsType(view, R.id.captcha_image, "field 'captchaImage'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        target.captchaInput = Utils.findRequiredViewAsType(view, R.id.captcha_input, "field 'captchaInput'", EditText.class);
        target.continueButton = Utils.findRequiredViewAsType(view, R.id.continue_button, "field 'continueButton'", StateButton.class);
        target.refreshButton = Utils.findRequiredViewAsType(view, R.id.refresh_button, "field 'refreshButton'", InvertedStateButton.class);
        target.timerText = Utils.findRequiredViewAsType(view, R.id.timer_text, "field 'timerText'", TextView.class);
        // The continue button is looked up again as a plain View for its listener and remembered
        // in continueView.
        View continueButtonView = Utils.findRequiredView(view, R.id.continue_button, "method 'onValidateCaptcha'");
        continueView = continueButtonView;
        // DebouncingOnClickListener ignores a click that follows right after another, so quick
        // double taps do not submit twice.
        continueButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onValidateCaptcha();
            }
        });
        View refreshButtonView = Utils.findRequiredView(view, R.id.refresh_button, "method 'onRefreshCaptcha'");
        refreshView = refreshButtonView;
        refreshButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRefreshCaptcha();
            }
        });
        // One lookup serves both the editor-action handler and the text-change handler.
        View captchaInputView = Utils.findRequiredView(view, R.id.captcha_input, "method 'onCaptchaDone' and method 'onCaptchaInputChanged'");
        inputView = captchaInputView;
        ((TextView) captchaInputView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent event) {
                // Returns the activity's result, so a handled action is consumed and an unhandled
                // one keeps the default keyboard behaviour.
                return target.onCaptchaDone(i);
            }
        });
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onCaptchaInputChanged();
            }
        };
        // Kept so unbind can remove this same watcher instance.
        inputWatcher = watcher;
        ((TextView) captchaInputView).addTextChangedListener(watcher);
    }

    @Override
    public void unbind() {
        CaptchaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later unbind throws.
            this.target = null;
            target.captchaImage = null;
            target.progress = null;
            target.captchaInput = null;
            target.continueButton = null;
            target.refreshButton = null;
            target.timerText = null;
            // Each listener is removed from its stored view before the reference is dropped, so
            // the views no longer hold callbacks into the activity.
            continueView.setOnClickListener(null);
            continueView = null;
            refreshView.setOnClickListener(null);
            refreshView = null;
            ((TextView) inputView).setOnEditorActionListener(null);
            ((TextView) inputView).removeTextChangedListener(inputWatcher);
            inputWatcher = null;
            inputView = null;
        }
    }

    private View continueView;

    private View inputView;

    private TextWatcher inputWatcher;

    private View refreshView;
}
