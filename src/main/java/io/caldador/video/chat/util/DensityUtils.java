/*
 * Converts dp to whole pixels, caching the density read from AppContext on first call; adding 0.5
 * before the cast rounds, so 3dp at density 1.5 gives 5.
 */
package io.caldador.video.chat.util;

public class DensityUtils {

    private static float density;

    public static int dpToPx(float dp) {
        if (density == 0) {
            density = AppContext.getAppContext().getResources().getDisplayMetrics().density;
        }
        return (int) ((dp * density) + 0.5f);
    }
}
