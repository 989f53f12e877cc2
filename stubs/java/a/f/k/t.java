package a.f.k;

import android.view.View;

import androidx.core.view.ViewCompat;

/** androidx.core.view.ViewCompat under its shortened name. */
@SuppressWarnings("deprecation")
public class t extends ViewCompat {

    protected t() {
    }

    /** getMinimumHeight */
    public static int A(View view) {
        return getMinimumHeight(view);
    }

    /** getTranslationY */
    public static float I(View view) {
        return getTranslationY(view);
    }

    /** requestApplyInsets */
    public static void b0(View view) {
        requestApplyInsets(view);
    }

    /** setAlpha */
    public static void n0(View view, float alpha) {
        setAlpha(view, alpha);
    }

    /** getAlpha */
    public static float p(View view) {
        return getAlpha(view);
    }

    /** setElevation */
    public static void s0(View view, float elevation) {
        setElevation(view, elevation);
    }
}
