/*
 * Keeps the signed-in session in memory and on disk. The session is a session id and user id
 * serialized as a protobuf and written to a private file, encrypted with Conceal when that library
 * reports it is available. The constructor reads that file back and then looks up the user through
 * Realm by the stored id. A session therefore counts as signed in only when both the stored
 * session and its user are found. A token string and a location are cached alongside, mirrored to
 * preferences and restored only when location is enabled. The writers setUser, saveSession and
 * logout are synchronized; the readers are not.
 */
package io.caldador.video.chat.core;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.google.protobuf.nano.MessageNano;

import i.a.a_2;

import io.caldador.video.chat.data.model.realm.Friend;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.api.account.model.FriendInfo;
import io.caldador.video.chat.proto.api.account.model.StoredSession;
import io.caldador.video.chat.util.FileUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SessionManager {

    private final Application application;

    /**
     * Read from the saved address preference only when location is enabled; cleared by clear().
     */
    private String token;
    private Location location;
    private User user;
    /**
     * Null until a session file is read or saved; getSessionId dereferences it without a check.
     */
    private StoredSession sessionData;

    public SessionManager(Application application) {
        this.application = application;
        // Location state is restored only when location is enabled, so otherwise token and
        // location start as null.
        if (PrefsUtils.isLocationEnabled(application)) {
            this.token = PrefsUtils.getAddress(application);
            this.location = PrefsUtils.getSavedLocation(application);
        }
        File file = getSessionFile(application);
        if (file.exists()) {
            // Uses the same key chain and 256-bit config as saveSession, so the key held in shared
            // preferences matches the one that encrypted the file.
            Crypto cryptoConfig = AndroidConceal.get().createDefaultCrypto(new SharedPrefsBackedKeyChain(application, CryptoConfig.KEY_256));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            InputStream inputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // The session file is stored encrypted only when the crypto backend is available
                if (cryptoConfig.isAvailable()) {
                    // The entity name must match the one saveSession encrypts with, or decryption
                    // fails.
                    inputStream = cryptoConfig.getCipherInputStream(fileInputStream, Entity.create("votox.session"));
                    byte[] buffer = new byte[3 * 256];
                    int n;
                    while ((n = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } else {
                    byte[] buffer = new byte[3 * 256];
                    int n;
                    while ((n = fileInputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
                // parseFrom throws an IOException subtype on malformed bytes. The catch swallows
                // it, which leaves sessionData null and the user signed out.
                sessionData = StoredSession.parseFrom(os.toByteArray());
                if (sessionData != null) {
                    // If no user matches the stored id, user stays null and isLoggedOut reports
                    // true.
                    user = RealmHelper.queryAndCopy(this::loadUser);
                }
            } catch (IOException | KeyChainException | CryptoInitializationException ignore) {
            } finally {
                // Each stream is closed in its own try, so a failing close does not skip the
                // others.
                try {
                    os.close();
                } catch (IOException ignore) {
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }

    /**
     * Callback for RealmHelper.queryAndCopy. It reads sessionData.userId, so it may run only after
     * sessionData is set, as the constructor ensures.
     */
    private User loadUser(Realm r) {
        RealmQuery<User> query = r.V0(User.class);
        query.j("id", sessionData.userId);
        return query.w();
    }

    private File getSessionFile(Context context) {
        // getDir with MODE_PRIVATE gives an app-private directory; the same path is used to read,
        // write and delete the session.
        return new File(context.getDir("secured", Context.MODE_PRIVATE), "session_v1.data");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        // saveToken writes the preference whatever the flag, so this call also persists the value.
        saveToken(value, false);
    }

    public void saveToken(String value, boolean persistent) {
        // A null value is ignored and the previous token stays; clear() is what resets it.
        if (value != null) {
            this.token = value;
            PrefsUtils.setAddress(application, value);
        }
    }

    public String getSessionId() {
        // Throws NullPointerException when no session is loaded; check isLoggedOut first.
        return sessionData.sessionId;
    }

    public void clear() {
        // Resets only location-related state and turns location off. The session, the session file
        // and the user's identity stay intact.
        token = null;
        location = null;
        if (user != null) {
            user.setLongitude(null);
            user.setLatitude(null);
            user.setAddress(null);
        }
        PrefsUtils.setLocationEnabled(application, false);
    }

    public boolean isLoggedOut() {
        // Both are required, so a session file whose user was not found still counts as logged
        // out.
        return sessionData == null || user == null;
    }

    /**
     * The display name can only be edited for a signed-in user.
     */
    public boolean isDisplayNameLocked() {
        return isLoggedOut();
    }

    public Double getLatitude() {
        return location != null ? location.getLatitude() : null;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location value) {
        // Location is enabled even when value is null, in which case the previous location is
        // kept.
        PrefsUtils.setLocationEnabled(application, true);
        if (value != null) {
            value.toString();
            this.location = value;
            PrefsUtils.saveLocation(application, value);
        }
    }

    public synchronized void setUser(final User user) {
        // Mirrors point and cash into preferences and stores the user through Realm. Unlike
        // saveSession, it leaves the session file and sessionData unchanged.
        if (user == null) {
            throw new IllegalArgumentException("Invalid session session data");
        }
        this.user = user;
        PrefsUtils.setPoint(application, user.getPoint());
        PrefsUtils.setCash(application, user.getCash());
        RealmHelper.runTransaction(r -> r.T0(user));
    }

    public synchronized void saveSession(final String sessionId, final User user, final FriendInfo[] friends) {
        // Errors from the key chain, crypto setup or file I/O are logged and swallowed, so the
        // caller gets no sign of failure.
        if (user == null || TextUtils.isEmpty(sessionId)) {
            throw new IllegalArgumentException("Invalid session session data");
        }
        Crypto cryptoConfig = AndroidConceal.get().createDefaultCrypto(new SharedPrefsBackedKeyChain(application, CryptoConfig.KEY_256));
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream opens in overwrite mode, so any previous session file contents are
            // replaced.
            fileOutputStream = new FileOutputStream(getSessionFile(application));
            StoredSession data = new StoredSession();
            data.sessionId = sessionId;
            data.userId = user.getId();
            // sessionData is replaced only after the write, so an I/O error keeps the old session
            // in memory together with the old user and prefs.
            byte[] buffer = MessageNano.toByteArray(data);
            if (cryptoConfig.isAvailable()) {
                // Encrypted under the same entity name the constructor decrypts with.
                byte[] encoded = cryptoConfig.encrypt(buffer, Entity.create("votox.session"));
                fileOutputStream.write(encoded);
            } else {
                fileOutputStream.write(buffer);
            }
            sessionData = data;
            this.user = user;
            PrefsUtils.setPoint(application, user.getPoint());
            PrefsUtils.setCash(application, user.getCash());
            PrefsUtils.setLastLoginTime(application, user.getId());
            RealmHelper.runTransaction(r -> {
                r.T0(user);
                // Friends are optional, and a null or empty array skips the loop. Each FriendInfo
                // is wrapped in a Friend inside the same transaction as the user.
                if (friends != null && friends.length > 0) {
                    for (FriendInfo f : friends) {
                        r.T0(new Friend(f));
                    }
                }
            });
        } catch (IOException | KeyChainException | CryptoInitializationException e) {
            a_2.b(e, "Failed to persist session");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void logout() {
        // Deletes the session file, zeroes point and cash, and drops the in-memory session and
        // user. Token and location are left for clear() to handle.
        try {
            FileUtils.deleteQuietly(getSessionFile(application));
            PrefsUtils.setPoint(application, 0);
            PrefsUtils.setCash(application, 0);
            sessionData = null;
            user = null;
        } catch (Exception e) {
            a_2.b(e, "Failed to logout");
        }
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : null;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        if (isLoggedOut()) {
            // -1 marks the logged-out case, so callers need not null-check the user.
            return -1;
        }
        return getUser().getId();
    }
}
