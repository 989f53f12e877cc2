/*
 * Connects a ChatActivity to its inflated layout: the constructor fills the activity's view fields
 * from source by layout id and hooks up three click handlers, and unbind undoes all of it. The
 * send, page-down and attach views are also held in this object, because unbind needs them to
 * detach their listeners after the activity's own fields are cleared. unbind may run only once per
 * instance.
 */
package io.caldador.video.chat.ui.main.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ChatActivity target;

    private View scrollDownView;
    private View sendButtonView;
    private View attachButtonView;

    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.messagesView = d_2.e(source, R.id.list, "field 'messagesView'", RecyclerView.class);
        target.divider = d_2.d(source, R.id.divider, "field 'divider'");
        target.scrollDownButton = d_2.e(source, R.id.page_down, "field 'scrollDownButton'", ImageView.class);
        target.progress = d_2.e(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.attachButton = d_2.e(source, R.id.attach_button, "field 'attachButton'", ImageButton.class);
        target.messageEdit = d_2.e(source, R.id.message_input, "field 'messageEdit'", EditText.class);
        target.sendButton = d_2.e(source, R.id.send_button, "field 'sendButton'", ImageButton.class);
        // The send_button view is looked up again so this object keeps its own reference for
        // removing the listener; the click ignores the view and calls onSendMessage with no
        // arguments.
        sendButtonView = d_2.d(source, R.id.send_button, "method 'onSendMessage'");
        sendButtonView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onSendMessage();
            }
        });
        scrollDownView = d_2.d(source, R.id.page_down, "method 'onScrollDownClick'");
        scrollDownView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                // Only this handler is given the clicked view.
                target.onScrollDownClick(v);
            }
        });
        attachButtonView = d_2.d(source, R.id.attach_button, "method 'onAttachmentClick'");
        attachButtonView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onAttachmentClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so a second call fails at the check above instead of
        // nulling fields twice.
        this.target = null;

        target.toolbar = null;
        target.messagesView = null;
        target.divider = null;
        target.scrollDownButton = null;
        target.progress = null;
        target.attachButton = null;
        target.messageEdit = null;
        target.sendButton = null;

        // Each listener is an inner class holding the target, so removing it stops the views from
        // pointing back at the activity once unbound.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        scrollDownView.setOnClickListener(null);
        scrollDownView = null;
        attachButtonView.setOnClickListener(null);
        attachButtonView = null;
    }
}
