/*
 * Clears one RelativeLayout rule: API 17 and above use removeRule, and older versions call addRule
 * with 0, which sets that rule's anchor to none.
 */
package io.caldador.video.chat.util;

import android.widget.RelativeLayout;

public class LayoutParamsUtils {

    public static void resetRule(RelativeLayout.LayoutParams params, int rule) {
        if (VersionUtils.isAtLeastSdk(17)) {
            params.removeRule(rule);
        } else {
            params.addRule(rule, 0);
        }
    }
}
