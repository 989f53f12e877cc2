/*
 * Fills a ChatItemView's six view fields from source by layout id and clears them again in unbind;
 * no listeners are attached, so unbind only has fields to null.
 */
package io.caldador.video.chat.ui.main.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class ChatItemView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so calling unbind a second time throws IllegalStateException instead of
     * running again.
     */
    private ChatItemView target;

    public ChatItemView_ViewBinding(ChatItemView target, View source) {
        this.target = target;

        target.photoView = d_2.e(source, R.id.profile_image, "field 'photoView'", ImageView.class);
        target.starred = d_2.e(source, R.id.starred, "field 'starred'", ImageView.class);
        target.nameText = d_2.e(source, R.id.user, "field 'nameText'", TextView.class);
        target.messageText = d_2.e(source, R.id.message, "field 'messageText'", TextView.class);
        target.timestampText = d_2.e(source, R.id.timestamp, "field 'timestampText'", TextView.class);
        target.unreadText = d_2.e(source, R.id.unread, "field 'unreadText'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields so the check above catches any repeated call.
        this.target = null;

        target.photoView = null;
        target.starred = null;
        target.nameText = null;
        target.messageText = null;
        target.timestampText = null;
        target.unreadText = null;
    }
}
