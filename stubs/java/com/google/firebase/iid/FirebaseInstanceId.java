// Stands in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), whose push service can't
// be reached here. The token is made on the device the first time it is asked for, kept in the app's
// preferences, and announced to the app's messaging service (the one that handles
// com.google.firebase.MESSAGING_EVENT) as a new token. The letter-named members are the names its callers use.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid.FirebaseInstanceId";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final FirebaseApp app;
    private final Context context;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    /** The instance of the default FirebaseApp. */
    public static synchronized FirebaseInstanceId b() {
        final FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    /** The push token of this device: the kept one, or a new one, which is kept and announced. */
    public synchronized String d() {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = randomPart(8) + ":" + randomPart(105);
            preferences.edit().putString(KEY_TOKEN, token).commit();
            announceNewToken(token);
        }
        return token;
    }

    private static String randomPart(int bytes) {
        final byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private void announceNewToken(String token) {
        final Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(messagingEvent, 0);
        if (services.isEmpty()) {
            return;
        }
        final Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN")
                .setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name)
                .putExtra("token", token);
        context.startService(newToken);
    }
}
