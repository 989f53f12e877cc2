package b.c.a.b.c;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

/**
 * com.google.android.gms.security.ProviderInstaller under its shortened name; its listener is
 * a_3.
 */
public class a_2 extends ProviderInstaller {

    /** installIfNeededAsync */
    public static void b(Context context, a_3 listener) {
        installIfNeededAsync(context, listener);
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
