/*
 * Binds a plain text message into a chat bubble: it caps the text width, applies the bubble
 * background, runs the base bind, then pads the bubble and colours the text according to direction
 * and arrow visibility, and finally shows the content. The adapter supplies maxTextWidth, which is
 * the screen width less an offset.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.util.AttributeSet;

import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;

public class MessageTextView extends BaseMessageTextView {


    public MessageTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final Message message, final User me, final User user, final boolean incoming, final boolean arrowVisible) {

        // Set on every bind so that long text wraps within the limit the adapter computed.
        messageText.setMaxWidth(maxTextWidth);
        applyBubbleBackground(bubbleView, incoming, arrowVisible);
        super.bind(message, me, user, incoming, arrowVisible);

        if (incoming) {
            // arrowOffset is added on the arrow side only: left when incoming, right when
            // outgoing.
            bubbleView.setPadding(arrowVisible ? horizontalPadding + arrowOffset : horizontalPadding,
                    verticalPadding, horizontalPadding, verticalPadding);
            messageText.setTextColor(incomingTextColor);

        } else {
            // For example, an outgoing bubble with the arrow, horizontalPadding 12 and arrowOffset
            // 8 gets right padding 20 and left padding 12.
            bubbleView.setPadding(horizontalPadding,
                    verticalPadding, arrowVisible ? arrowOffset + horizontalPadding : horizontalPadding, verticalPadding);
            // Outgoing text uses a fixed opaque dark colour, while incoming text takes
            // incomingTextColor.
            messageText.setTextColor(0xFF212121);
        }
        // The content is shown as plain text, with no markup parsing.
        messageText.setText(message.getContent());
    }

}
