/*
 * Maps an id string to an entry of R.array.status_message_options, cached statically on first
 * call. A non-numeric, null or out-of-range id gives entry 0, so the array must not be empty.
 */
package io.caldador.video.chat.util;

import android.content.Context;

import io.caldador.video.chat.R;

public class StatusMessages {

    private static String[] messages;

    public static String getStatusMessage(Context context, String id) {
        if (messages == null) {
            messages = context.getResources().getStringArray(R.array.status_message_options);
        }

        try {
            return messages[Integer.parseInt(id)];
        } catch (Exception e) {
            return messages[0];
        }
    }
}
