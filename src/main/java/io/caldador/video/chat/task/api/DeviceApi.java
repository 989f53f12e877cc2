/*
 * Builds two request payloads as single-value sources: device details paired with the push token
 * from FcmTokenOnSubscribe, and a location update read from PrefsUtils.
 */
package io.caldador.video.chat.task.api;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import h.f_2;

import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest;
import io.caldador.video.chat.task.FcmTokenOnSubscribe;
import io.caldador.video.chat.util.PrefsUtils;

public class DeviceApi {

    public static h.b_2<AuthApi> getDeviceInfo(final Context context) {
        return FcmTokenOnSubscribe.create(context)
                .q(new h.i.f_2<String, AuthApi>() {
                    @Override
                    public AuthApi call(String token) {
                        AuthApi resp = new AuthApi();
                        resp.platform = "ANDROID";
                        // Joins three Build fields with hyphens, so MANUFACTURER "m", MODEL "p"
                        // and PRODUCT "q" give "m-p-q".
                        resp.deviceName = Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.PRODUCT;
                        resp.sdkVersion = Build.VERSION.SDK_INT;
                        // A fixed literal, not read from the installed package at run time.
                        resp.appVersion = 500120L;
                        resp.pushToken = token;
                        return resp;
                    }
                });
    }

    public static h.b_2<LocationUpdateRequest> getLocationInfo(final Context context) {
        return h.b_2.d(new h.b_2.a_2<LocationUpdateRequest>() {
            @Override
            public void call(f_2<? super LocationUpdateRequest> subscriber) {
                // Stays null when PrefsUtils has no location, and that null is still passed to c;
                // address is filled only when PrefsUtils returns one.
                LocationUpdateRequest req = null;
                Location location = PrefsUtils.getSavedLocation(context);

                if (location != null) {
                    req = new LocationUpdateRequest();
                    req.latitude = (location.getLatitude());
                    req.longitude = (location.getLongitude());

                    String addr = PrefsUtils.getAddress(context);
                    if (addr != null) {
                        req.address = addr;
                    }
                }
                // When d() is true, nothing reaches the subscriber: neither the request nor the b
                // call.
                if (subscriber.d()) {
                    return;
                }
                subscriber.c(req);
                subscriber.b();
            }
        });
    }

}
