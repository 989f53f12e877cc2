/*
 * Creates Snackbars from string resource ids, optionally with an action whose text color is the
 * fixed ARGB int -1114303. The make methods return the Snackbar unshown so the caller can adjust
 * and show it; the show methods display it at once.
 */
package io.caldador.video.chat.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    public static Snackbar makeSnackbar(View view, int messageResId, int duration) {
        return Snackbar.make(view, messageResId, duration);
    }

    public static Snackbar makeActionSnackbar(View view, int messageId, int duration, int actionId, View.OnClickListener clickListener) {
        Snackbar snackbar = Snackbar.make(view, messageId, duration);
        snackbar.setActionTextColor(-1114303);
        snackbar.setAction(actionId, clickListener);
        return snackbar;
    }

    /**
     * Uses Snackbar.LENGTH_SHORT and still leaves showing to the caller.
     */
    public static Snackbar makeActionSnackbarDefault(View view, int messageId, int actionId, View.OnClickListener clickListener) {
        return makeActionSnackbar(view, messageId, Snackbar.LENGTH_SHORT, actionId, clickListener);
    }

    public static void showSnackbar(View view, int messageId) {
        makeSnackbar(view, messageId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbarWithDuration(View view, int messageId, int duration) {
        Snackbar.make(view, messageId, duration).show();
    }

    /**
     * Same setup as makeActionSnackbar, shown immediately.
     */
    public static void showActionSnackbar(View view, int messageId, int duration, int actionId, View.OnClickListener clickListener) {
        Snackbar snackbar = Snackbar.make(view, messageId, duration);
        snackbar.setActionTextColor(-1114303);
        snackbar.setAction(actionId, clickListener).show();
    }
}
