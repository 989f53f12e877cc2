/*
 * Message input whose keyboard setup depends on the enter-to-send preference; when the preference
 * is on, the keyboard is offered a send action instead of a newline key.
 */
package io.caldador.video.chat.ui.main.chat;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import io.caldador.video.chat.util.PrefsUtils;

public class ChatEditText extends EditText {

    /**
     * Read once at construction, so a preference change applies only to views created afterwards.
     */
    private final boolean imeFlagsEnabled;

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        imeFlagsEnabled = PrefsUtils.isEnterToSend(context);
        if (imeFlagsEnabled) {
            setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE
            );

            setImeOptions(EditorInfo.IME_ACTION_SEND);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (!imeFlagsEnabled) return super.onCreateInputConnection(outAttrs);

        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Cleared after the super call has filled outAttrs; a multi-line text field normally gets
        // this flag, which would keep the send action from showing.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

}
