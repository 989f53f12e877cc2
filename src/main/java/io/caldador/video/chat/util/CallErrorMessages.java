/*
 * Maps a call error code to a string resource id: -5 gives R.string.call_rejected, -3 gives
 * R.string.no_answer, and every other code, zero included, gives R.string.line_is_busy.
 */
package io.caldador.video.chat.util;

import io.caldador.video.chat.R;

public class CallErrorMessages {
    public static int getCallErrorMessage(int errorCode) {
        switch (errorCode) {
            case -5:
                return R.string.call_rejected;
            case -3:
                return R.string.no_answer;
            default:
                return R.string.line_is_busy;
        }
    }
}
