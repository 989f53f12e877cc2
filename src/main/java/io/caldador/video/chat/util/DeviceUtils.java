/*
 * Gathers device details: an identifier for the device and a block of diagnostic text for support
 * messages.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import i.a.a_2;

import io.caldador.video.chat.R;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Below Android Q the telephony device id is tried first; on Q and later, or when that id is
     * null, Settings.Secure.ANDROID_ID is read instead. Any exception is passed to a_2.b with a
     * message and null is returned.
     */
    public static final String getDeviceId2(Context context) {
        try {
            String deviceId = null;

            if (!VersionUtils.isAtLeastSdk(Build.VERSION_CODES.Q)) {
                final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                deviceId = telephonyManager.getDeviceId();
            }

            if (deviceId == null) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            return deviceId;
        } catch (Exception e) {
            a_2.b(e, "Failed to get deviceId");
            return null;
        }
    }

    /**
     * Starts with a quote marker, blank lines and a dashed separator, then one labeled line each
     * for user id, a fixed app version, build fingerprint, model and the default locale's display
     * name. The labels come from string resources in the given context.
     */
    public static String buildSupportInfo(Context context, long userId) {
        return ">\n\n\n\n\n--------------------------------------------\n" +
                context.getString(R.string.support_user) +
                userId +
                "\n" +
                context.getString(R.string.support_app) +
                "caldador 5.0.0 (35475a7)\n" +
                context.getString(R.string.support_system) +
                Build.FINGERPRINT +
                "\n" +
                context.getString(R.string.support_model) +
                Build.MODEL +
                "\n" +
                context.getString(R.string.support_locale) +
                Locale.getDefault().getDisplayName();
    }
}
