// Stands in for the availability check of Play services (com.google.android.gms.common.GoogleApiAvailability),
// under its shortened name. The Play services app it asks is not on this host; what the app takes from it
// (the security provider, location, push) comes from the platform and the other stand-ins here. So Play services
// count as present while the platform has a TLS provider, the one ProviderInstaller would install.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.security.Security;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** getInstance */
    public static b_2 r() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable */
    public int h(Context context) {
        return Security.getProviders("SSLContext.TLS") != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /** isUserResolvableError */
    public boolean l(int errorCode) {
        return GoogleApiAvailability.getInstance().isUserResolvableError(errorCode);
    }

    /** getErrorDialog */
    public Dialog o(Activity activity, int errorCode, int requestCode) {
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
    }
}
