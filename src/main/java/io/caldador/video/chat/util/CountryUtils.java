/*
 * Finds a lowercase two-letter country code, trying the SIM's country, then the network's, then
 * the default locale's country. A telephony value is taken only when non-null and exactly two
 * characters long, and any exception from the telephony lookup falls through to the locale.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryUtils {

    public static String getCountryCode(Context context) {
        String countryCode;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();

            countryCode = tm.getNetworkCountryIso();
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();

        } catch (Exception e) { }

        return Locale.getDefault().getCountry().toLowerCase();
    }

}
