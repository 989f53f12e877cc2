/*
 * Shows toasts so that each new one cancels the previous one still held, keeping rapid messages
 * from queuing up.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {

    /**
     * Weak, so the toast can be collected once nothing else holds it; then there is nothing left
     * to cancel.
     */
    private static WeakReference<Toast> lastToast;

    public static void showToast(Context context, int messageResId) {
        showToastFromResource(context, messageResId, Toast.LENGTH_SHORT);
    }

    public static void showToastFromResource(Context context, int resId, int duration) {
        showToastWithDuration(context, context.getString(resId), duration);
    }

    public static void showToastText(Context context, String message) {
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The old toast is cancelled before the new one is shown, then the new one is stored as the
     * last.
     */
    public static void showToastWithDuration(Context context, String message, int duration) {
        if (lastToast != null && lastToast.get() != null) {
            lastToast.get().cancel();
        }
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        lastToast = new WeakReference<>(toast);
    }

    public static void show(Context context, String message) {
        showToastText(context, message);
    }
}
