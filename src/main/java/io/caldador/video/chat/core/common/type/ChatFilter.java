/*
 * Chat list filter choices, each bound to a string resource id; resId returns the id and string
 * resolves it through the given Context.
 */
package io.caldador.video.chat.core.common.type;

import android.content.Context;

import io.caldador.video.chat.R;

public enum ChatFilter {
    ALL(R.string.title_chats),
    STARRED(R.string.starred_chats),
    UNREAD(R.string.unread_chats);

    private final int resId;

    ChatFilter(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }
}
