/*
 * Color helpers: mixing two colors, finding an accent color from the theme through a chain of
 * fallbacks, and judging whether a color is light.
 */
package io.caldador.video.chat.ui.widget;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import io.caldador.video.chat.R;

import java.lang.reflect.Field;

class ThemeColors {

    /**
     * Weights color1 by ratio and color2 by 1 - ratio per channel; red channels 200 and 100 at
     * ratio 0.25 give 100*0.75 + 200*0.25 = 125. Values are truncated and alpha is dropped, as
     * Color.rgb returns an opaque color.
     */
    static int blendColors(double ratio, int color1, int color2) {
        final int r1 = Color.red(color2);
        final int r2 = Color.red(color1);
        final int g1 = Color.green(color2);
        final int g2 = Color.green(color1);
        final int b1 = Color.blue(color2);
        final int b2 = Color.blue(color1);
        final double ratio1 = 1 - ratio;

        final int r = (int) (r1 * ratio1 + r2 * ratio);
        final int g = (int) (g1 * ratio1 + g2 * ratio);
        final int b = (int) (b1 * ratio1 + b2 * ratio);

        return Color.rgb(r, g, b);
    }

    static int resolveAccentColor(final Resources resources, final Resources.Theme theme) {
        // The app's own accent attribute takes precedence over the platform and fallback attributes.
        TypedValue typedValue = resolveThemeAttribute(theme, R.attr.dgts__accentColor);

        if (typedValue != null) {
            return typedValue.data;
        }

        // colorAccent is a platform attribute only from API 21, so it is checked only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            typedValue = resolveThemeAttribute(theme, android.R.attr.colorAccent);
            if (typedValue != null) {
                return typedValue.data;
            }
        }
        try {
            // Reads a static int field by reflection; getInt ignores its argument for a static
            // field. Any exception, such as a missing field, falls through to the default
            // resource.
            final Class clazz = io.caldador.video.chat.ThemeAttrs.class;
            final Field f = clazz.getDeclaredField("a");

            typedValue = resolveThemeAttribute(theme, f.getInt(f.getType()));
            if (typedValue != null) {
                return typedValue.data;
            }
        } catch (Exception e) {
            // Fall back to the default accent color below.
        }
        return resources.getColor(R.color.dgts__default_accent);
    }

    static @Nullable
    TypedValue resolveThemeAttribute(Resources.Theme theme, @AttrRes int attrResId) {
        final TypedValue resultValue = new TypedValue();
        // References are followed (resolveRefs is true); only a color-int result counts, so an
        // unset attribute or one resolving to another type gives null.
        theme.resolveAttribute(attrResId, resultValue, true);
        if (resultValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && resultValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return resultValue;
        }
        return null;
    }

    static boolean isLightColor(int color) {
        // Weighted brightness with weights summing to 1: white scores 255 and passes the 170
        // cutoff, while pure red scores about 53.6 and does not.
        return Color.red(color) * 0.21d + Color.green(color) * 0.72d + Color.blue(color) * 0.07d > 170;
    }

}
