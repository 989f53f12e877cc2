package lib.geo.location.format;

import android.location.Location;

import java.util.Locale;

/**
 * Distance from the device's saved location to a point, as a short text such as "850 m",
 * "3.2 km" or "41 km".
 */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    /**
     * Returns "?" when the saved location or the point is unknown.
     */
    public static String format(Location from, Double latitude, Double longitude) {
        if (from == null || latitude == null || longitude == null) {
            return "?";
        }
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, result);
        float meters = result[0];
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(meters));
        }
        if (meters < 10000) {
            return String.format(Locale.getDefault(), "%.1f km", meters / 1000);
        }
        return String.format(Locale.getDefault(), "%d km", Math.round(meters / 1000));
    }
}
