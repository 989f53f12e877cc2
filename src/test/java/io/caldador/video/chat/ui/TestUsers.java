package io.caldador.video.chat.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.FirebaseApp;

import io.caldador.video.chat.App;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.proto.message.Timing;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/**
 * Set-up shared by the screen tests: a signed-in user, a bounded wait on the main looper, and what a video view
 * shows.
 */
public final class TestUsers {

    private TestUsers() {
    }

    /**
     * A user signed up on the server with these points and cash, and the app signed in as that user (on a
     * new channel: the one an earlier test's App opened carries that App's session). The client stays open
     * for the test to act as that user on the server.
     */
    public static TestClient signIn(String name, int points, int cash) {
        Application app = RuntimeEnvironment.getApplication();
        ChannelManager.shutdownChannel();
        FirebaseApp.initializeApp(app);
        String device = newDeviceId();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        try (TestClient first = TestClient.signUp(device, name, 1, "US")) {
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
        return client;
    }

    public static long signedIn(int points, int cash) {
        try (TestClient client = signIn("Payee", points, cash)) {
            return client.userId;
        }
    }

    public static String newDeviceId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** Another user signed up on the server, known to the app as the people lists store them. */
    public static User otherUser(String device, String name) {
        try (TestClient client = TestClient.signUp(device, name, 2, "US")) {
            User user = new User(client.login.user);
            RealmHelper.executeTransaction(realm -> realm.B0(user));
            return user;
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds; its clock moves on by the time
     * waited, as a device's does (snackbar timeouts and animations run on that clock).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", last < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /**
     * Whether the view shows red at its centre (drawn under native graphics), as a video view does with a TestPeer's
     * camera of Y 76, U 85, V 255.
     */
    public static boolean showsRed(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int colour = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Color.red(colour) > 200 && Color.green(colour) < 80 && Color.blue(colour) < 80;
    }

    /** A private call the caller pays for (one minute, 5 hearts), connected and then hung up by the caller; returns its id. */
    public static String endedCall(StandInServer server, TestClient caller, TestClient callee) throws Exception {
        server.grantPoints(caller.userId, 5);
        int points = server.points(caller.userId);
        Timing request = new Timing();
        request.offset = callee.userId;
        request.rate = 5;
        String callId = caller.api().callInitCall(request).callId;
        TestClient.Signal answering = callee.call(callId);
        assertNotNull(answering.await(0, 0, 5000));
        TestClient.Signal calling = caller.call(callId);
        assertNotNull(calling.await(0, 0, 5000));
        calling.send(0);
        waitFor(() -> server.points(caller.userId) == points - 5);
        calling.close();
        waitFor(() -> answering.in.ended);
        answering.close();
        return callId;
    }
}
