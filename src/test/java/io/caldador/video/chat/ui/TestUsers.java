package io.caldador.video.chat.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;

import io.caldador.video.chat.App;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** Set-up shared by the screen tests: a signed-in user and a bounded wait on the main looper. */
public final class TestUsers {

    private TestUsers() {
    }

    /**
     * A user signed up on the server with these points and cash, and the app signed in as that user (on a
     * new channel: the one an earlier test's App opened carries that App's session).
     */
    public static long signedIn(int points, int cash) {
        Application app = RuntimeEnvironment.getApplication();
        ChannelManager.shutdownChannel();
        FirebaseApp.initializeApp(app);
        String device = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        try (TestClient first = TestClient.signUp(device, "Payee", 1, "US")) {
            StandInServer.get().grantPoints(first.userId, points);
            StandInServer.get().grantCash(first.userId, cash);
        }
        TestClient client = TestClient.signIn(device);
        User user = new User(client.login.user);
        user.setPoint(client.login.point);
        user.setCash(client.login.cash);
        App.from(app).dataManager.saveSession(client.session, user, client.login.sessionInfo);
        AttendResponse[] items = client.login.items;
        RealmHelper.executeTransaction(realm -> {
            for (AttendResponse item : items) {
                realm.B0(new Item(item));
            }
        });
        client.close();
        return client.userId;
    }

    /** Another user signed up on the server, known to the app as the people lists store them. */
    public static User otherUser(String device, String name) {
        try (TestClient client = TestClient.signUp(device, name, 2, "US")) {
            User user = new User(client.login.user);
            RealmHelper.executeTransaction(realm -> realm.B0(user));
            return user;
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
