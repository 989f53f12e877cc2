/*
 * Wires MessageDialogFragment's annotated fields to views in its inflated layout and routes clicks
 * on the close and send views to onClose and onSend. The fragment calls ButterKnife.bind in
 * onCreateView, which builds this object, and keeps it as its Unbinder. unbind later nulls every
 * field and detaches both click listeners, so callbacks that run after the view is gone find null
 * views.
 */
package io.caldador.video.chat.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.UserStatusImageView;

public class MessageDialogFragment_ViewBinding implements Unbinder {
    private MessageDialogFragment target;

    /**
     * Kept so unbind can remove the listener that was attached in the constructor.
     */
    private View closeButtonView;

    private View sendButtonView;

    public MessageDialogFragment_ViewBinding(final MessageDialogFragment target, View view) {
        this.target = target;

        View clickView;
        // Each lookup fails with an exception naming the field when the layout lacks the id, so a
        // layout change shows up when the view is created.
        target.profileImage = Utils.findRequiredViewAsType(view, R.id.profile_image, "field 'profileImage'", UserStatusImageView.class);
        target.infoText = Utils.findRequiredViewAsType(view, R.id.info_text, "field 'infoText'", TextView.class);
        target.statusMessageText = Utils.findRequiredViewAsType(view, R.id.status_message_text, "field 'statusMessageText'", TextView.class);
        target.messageText = Utils.findRequiredViewAsType(view, R.id.message_text, "field 'messageText'", TextView.class);
        target.messageInput = Utils.findRequiredViewAsType(view, R.id.message_input, "field 'messageInput'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(view, R.id.send_button, "field 'sendButton'", ImageButton.class);
        target.clearButton = Utils.findRequiredViewAsType(view, R.id.clear, "field 'clearButton'", ImageButton.class);
        clickView = Utils.findRequiredView(view, R.id.close_button, "method 'onClose'");
        closeButtonView = clickView;
        // The debouncing listener drops rapid repeat taps, so a double tap cannot run onClose or
        // onSend twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        // The send button is both assigned to sendButton and given a click listener, so it is
        // looked up a second time here.
        clickView = Utils.findRequiredView(view, R.id.send_button, "method 'onSend'");
        sendButtonView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSend();
            }
        });
    }

    @Override
    public void unbind() {
        final MessageDialogFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.infoText = null;
        target.statusMessageText = null;
        target.messageText = null;
        target.messageInput = null;
        target.sendButton = null;
        target.clearButton = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
