/*
 * Static helpers for TextView typeface and compound drawables, for showing or hiding the soft
 * keyboard through InputMethodManager, and for masking a name down to its first character.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class ViewUtils {
    public static void setBold(TextView textView) {
        // A null typeface with a style gives the default family in that style.
        textView.setTypeface(null, Typeface.BOLD);
    }

    public static void clearCompoundDrawables(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public static String maskFirstCharacter(String name) {
        // An empty name throws from charAt(0). "Ana" becomes A followed by four bullet characters.
        String firstLetter = name.charAt(0) + "";
        return firstLetter + "\u2022\u2022\u2022\u2022";
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Does nothing when the service is unavailable.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setNormalTypeface(TextView textView) {
        textView.setTypeface(null, Typeface.NORMAL);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void setLeftDrawableRes(TextView view, @DrawableRes int icon) {
        // A resource id of 0 means no drawable, so this clears the top, right and bottom
        // drawables.
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public static void setLeftDrawable(TextView view, Drawable drawable) {
        // Setting one side with nulls elsewhere replaces any drawables that were on the other
        // sides.
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void setRightDrawable(TextView view, Drawable drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void applyReadStyle(TextView textView) {
        setNormalTypeface(textView);
    }

    /**
     * Unread items are shown bold and read ones in normal weight.
     */
    public static void applyUnreadStyle(TextView textView) {
        setBold(textView);
    }

    public static void setStartIcon(TextView view, Drawable drawable) {
        setLeftDrawable(view, drawable);
    }
}
