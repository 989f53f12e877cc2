/*
 * Static helpers over packed RGB color ints: HSV-based darkening and lightening, an integer
 * luminance, and text-color choices built on that luminance. isLightColor and contrastTextColor
 * share the threshold 180, so a color counted as light always gets dark gray text.
 */
package io.caldador.video.chat.util;

import android.graphics.Color;

public class ColorUtils {

    public static String wrapInColorTag(String text, String hexColor) {
        return "<font color=" + hexColor + ">" + text + "</font>";
    }

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    public static boolean isLightColor(int color) {
        return luminance(color) > 180;
    }

    /**
     * Cuts saturation by a fifth and raises value by a fifth, which moves the color toward white.
     */
    public static int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] *= 0.8f; // saturation component
        hsv[2] *= 1.2f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    public static int contrastTextColor(int color) {
        if (luminance(color)> 180) {
            return Color.DKGRAY;
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Masks out the red, green and blue bytes and ignores alpha. The weights 77, 150 and 29 sum to
     * 256, so the shift by 8 divides by 256 and the result stays in 0 to 255: white gives 255,
     * pure red gives 76.
     */
    public static int luminance(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;

        return (77 * r + 150 * g + 29 * b) >> 8;
    }

    /**
     * Depends only on whether the item is the user's own, not on any background color.
     */
    public static int textColorFor(boolean isMine) {
        return isMine ? Color.DKGRAY : Color.WHITE;
    }
}
