/*
 * Calls e() on a subscription only when it is non-null and d() returns false.
 */
package io.caldador.video.chat.util;

import h.g_2;

public class SubscriptionUtils {
    public static void unsubscribeQuietly(g_2 subscription) {
        if (subscription != null && !subscription.d()) {
            subscription.e();
        }
    }
}
