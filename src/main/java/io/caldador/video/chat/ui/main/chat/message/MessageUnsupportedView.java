/*
 * Uses the same bubble layout, padding and colour rules as a text message, but ignores the message
 * content and always shows a fixed string resource parsed as HTML. The adapter builds it for every
 * unrecognised message type, and its holder routes bubble taps to MainLauncher.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;

public class MessageUnsupportedView extends BaseMessageTextView {

    public MessageUnsupportedView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final Message message, final User me, final User user, final boolean incoming, final boolean arrowVisible) {

        messageText.setMaxWidth(maxTextWidth);
        applyBubbleBackground(bubbleView, incoming, arrowVisible);
        super.bind(message, me, user, incoming, arrowVisible);

        if (incoming) {
            // For an incoming bubble with the arrow, horizontalPadding 12 and arrowOffset 8, the
            // left padding is 20 and the right padding is 12. Without the arrow, both are 12.
            bubbleView.setPadding(arrowVisible ? horizontalPadding + arrowOffset : horizontalPadding,
                    verticalPadding, horizontalPadding, verticalPadding);
            messageText.setTextColor(incomingTextColor);

        } else {
            bubbleView.setPadding(horizontalPadding,
                    verticalPadding, arrowVisible ? arrowOffset + horizontalPadding : horizontalPadding, verticalPadding);
            messageText.setTextColor(0xFF212121);
        }

        // The message content is never shown here. Html.fromHtml turns the resource's markup into
        // styled text.
        messageText.setText(Html.fromHtml(getContext().getString(R.string.unsupported_message)));
    }
}
