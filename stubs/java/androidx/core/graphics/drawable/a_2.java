package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

/** androidx.core.graphics.drawable.DrawableCompat under its shortened name. */
public final class a_2 {

    private a_2() {
    }

    /** setTint */
    public static void n(Drawable drawable, int tint) {
        DrawableCompat.setTint(drawable, tint);
    }
}
