package app.timezone;

import android.content.Context;

import com.jakewharton.threetenabp.AndroidThreeTen;

/**
 * Loads the time-zone rules (the TZDB asset) that the org.threeten.bp date classes need.
 */
public final class TzdbLoader {

    private TzdbLoader() {
    }

    public static void init(Context context) {
        AndroidThreeTen.init(context);
    }
}
