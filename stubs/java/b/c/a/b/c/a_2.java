// Stands in for the asynchronous install of Play services' security provider
// (com.google.android.gms.security.ProviderInstaller.installIfNeededAsync), under its shortened name: the
// Play services app that holds the provider is not on this host. The platform's TLS provider takes its place,
// so the listener hears, on the main thread, that the provider is installed while the platform has one.
package b.c.a.b.c;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.security.ProviderInstaller;

import java.security.Security;

public class a_2 extends ProviderInstaller {

    /** installIfNeededAsync */
    public static void b(Context context, a_3 listener) {
        final boolean installed = Security.getProviders("SSLContext.TLS") != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                listener.onProviderInstalled();
            } else {
                listener.onProviderInstallFailed(ConnectionResult.SERVICE_MISSING, null);
            }
        });
    }

    /**
     * ProviderInstaller.ProviderInstallListener under its shortened name: onProviderInstalled
     * and onProviderInstallFailed reach i and w.
     */
    public interface a_3 extends ProviderInstallListener {

        /** onProviderInstalled */
        void i();

        /** onProviderInstallFailed */
        void w(int errorCode, Intent recoveryIntent);

        @Override
        default void onProviderInstalled() {
            i();
        }

        @Override
        default void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
            w(errorCode, recoveryIntent);
        }
    }
}
