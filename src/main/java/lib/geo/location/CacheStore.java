package lib.geo.location;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import h.b_2;
import rx.subscriptions.Subscriptions;

/**
 * The device location as Observables, read from the platform's LocationManager: the settings
 * check, one location fix, and the address of a location.
 */
public class CacheStore {

    private final Context context;

    public CacheStore(Application application) {
        this.context = application;
    }

    /**
     * A request for one fix at balanced accuracy; a known fix younger than the interval counts.
     */
    public static LocationRequest f() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(10 * 60 * 1000)
                .setNumUpdates(1);
    }

    /**
     * Emits SUCCESS when a location provider is on, else RESOLUTION_REQUIRED with an intent that
     * opens the system's location settings.
     */
    public b_2<LocationSettingsResult> a(LocationSettingsRequest request) {
        return b_2.d(subscriber -> {
            LocationManager manager = locationManager();
            boolean gpsPresent = manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
            boolean networkPresent = manager != null && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
            boolean gpsUsable = gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkUsable = networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Status status;
            if (gpsUsable || networkUsable) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS);
            } else {
                PendingIntent settings = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings);
            }
            LocationSettingsStates states = new LocationSettingsStates(gpsUsable, networkUsable, false,
                    gpsPresent, networkPresent, false);
            subscriber.c(new LocationSettingsResult(status, states));
            subscriber.b();
        });
    }

    /**
     * Emits the request's number of fixes from the enabled providers (a known fix younger than the
     * request's interval first), then completes; unsubscribing stops the updates.
     */
    public b_2<Location> d(LocationRequest request) {
        return b_2.d(subscriber -> {
            LocationManager manager = locationManager();
            List<String> providers = new ArrayList<>();
            if (manager != null) {
                if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
                        && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    providers.add(LocationManager.NETWORK_PROVIDER);
                }
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    providers.add(LocationManager.GPS_PROVIDER);
                }
            }
            // With location off, the fix waits on the device's providers until the user turns one
            // on, as the settings check before it asks.
            if (providers.isEmpty() && manager != null) {
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    if (manager.getAllProviders().contains(provider)) {
                        providers.add(provider);
                    }
                }
            }
            if (providers.isEmpty()) {
                subscriber.a(new IllegalStateException("No location provider is enabled"));
                return;
            }
            final int wanted = request.getNumUpdates();
            final int[] delivered = {0};
            try {
                for (String provider : providers) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && ageMillis(known) < request.getInterval()) {
                        subscriber.c(known);
                        if (++delivered[0] >= wanted) {
                            subscriber.b();
                            return;
                        }
                        break;
                    }
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (subscriber.d()) {
                            return;
                        }
                        subscriber.c(location);
                        if (++delivered[0] >= wanted) {
                            manager.removeUpdates(this);
                            subscriber.b();
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
                for (String provider : providers) {
                    manager.requestLocationUpdates(provider, request.getFastestInterval(),
                            request.getSmallestDisplacement(), listener, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                subscriber.a(e);
            }
        });
    }

    /**
     * Emits the place name of a location ("locality, region, country", as far as known).
     */
    public b_2<String> e(Location location) {
        return b_2.d(subscriber -> {
            try {
                if (!Geocoder.isPresent()) {
                    throw new IOException("No geocoder on this device");
                }
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty()) {
                    throw new IOException("No address for this location");
                }
                subscriber.c(placeName(addresses.get(0)));
                subscriber.b();
            } catch (IOException | IllegalArgumentException e) {
                subscriber.a(e);
            }
        });
    }

    private static String placeName(Address address) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{address.getLocality(), address.getAdminArea(), address.getCountryName()}) {
            if (!TextUtils.isEmpty(part) && !parts.contains(part)) {
                parts.add(part);
            }
        }
        if (parts.isEmpty() && address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return TextUtils.join(", ", parts);
    }

    private static long ageMillis(Location location) {
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
