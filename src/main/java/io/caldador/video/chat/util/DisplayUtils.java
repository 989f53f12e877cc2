/*
 * Reads screen width and pixel density from the context's display metrics.
 */
package io.caldador.video.chat.util;

import android.content.Context;

public class DisplayUtils {
    //==================================================================================================================
    // Screen Size
    //==================================================================================================================

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the density factor, so 16 dp on a density-2.0 screen gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
