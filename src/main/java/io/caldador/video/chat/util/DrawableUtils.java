/*
 * Looks up drawable resources by name at runtime, falling back to R.drawable.zz when this app's
 * package has no drawable of that name. getDrawable and getFlagResId both resolve their id through
 * getDrawableIdOrDefault.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.c.f_2;

import io.caldador.video.chat.R;

public class DrawableUtils {
    /**
     * getIdentifier returns 0 when no drawable in this package has the name.
     */
    public static int getDrawableId(Context appContext, String name) {
        return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
    }

    public static Drawable getDrawable(Context appContext, String name) {
        return f_2.b(appContext.getResources(), getDrawableIdOrDefault(appContext, name), appContext.getTheme());
    }

    /**
     * Zero is the only failure checked: a key such as "us" gives the drawable named us if one
     * exists, otherwise R.drawable.zz.
     */
    public static int getDrawableIdOrDefault(Context context, String key) {
        int id = getDrawableId(context, key);
        return id == 0 ? R.drawable.zz : id;
    }

    /**
     * The flag drawable of a country code, or the unknown flag.
     */
    public static int getFlagResId(Context context, String country) {
        return getDrawableIdOrDefault(context, country);
    }
}
