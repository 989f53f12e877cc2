/*
 * Shows a single line of centred system text: type 9 inserts the content into the chat-unlocked
 * string, empty content shows the long-form date of sentAt, and any other message shows its
 * content unchanged. The adapter uses it for the warning row and for types 0 and 9.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;

import java.text.DateFormat;

public class MessageSystemView extends FrameLayout {

    /**
     * One shared long-style date formatter for all instances.
     */
    private final static DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);

    TextView textView;

    public MessageSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Message message) {
        if (message.getMessageType() == 9) {
            textView.setText(getContext().getString(R.string.message_chat_unlocked, message.getContent()));

        } else if (TextUtils.isEmpty(message.getContent())) {
            // Without text the message shows its date
            textView.setText(DATE_FORMAT.format(message.getSentAt()));

        } else {
            textView.setText(message.getContent());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bind relies on this lookup, so binding must happen after inflation.
        textView = (TextView) findViewById(R.id.message_text);
    }
}
