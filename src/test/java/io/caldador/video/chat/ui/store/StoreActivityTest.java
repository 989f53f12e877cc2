package io.caldador.video.chat.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The store: heart packs through billing (which answers unpaid) and message packs bought with hearts. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    /**
     * Signs a new user up at the server and keeps the session in the app, as a login does. The
     * channel of an earlier test (and App) is closed, so calls carry this App's session.
     */
    public static TestClient signedIn(String name) {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        TestClient client = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), name, 1, "US");
        User user = new User(client.login.user);
        user.setPoint(client.login.point);
        user.setCash(client.login.cash);
        ((App) app).dataManager.saveSession(client.session, user, client.login.sessionInfo);
        ChannelManager.shutdownChannel();
        return client;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aHeartPackIsNotPaidAndTheScreenSaysSo() {
        signedIn("Buyer");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup hearts = store.findViewById(R.id.heart_packages);
        assertEquals(6, hearts.getChildCount());
        Button buy = hearts.getChildAt(0).findViewById(R.id.store_item_buy);
        assertTrue("billing was set up", buy.isEnabled());

        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(store.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void aMessagePackIsBoughtWithHeartsAtTheServer() {
        TestClient me = signedIn("Buyer");
        server.grantPoints(me.userId, 30);
        int messages = server.item(me.userId, 1);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ViewGroup packs = store.findViewById(R.id.token_packs);
        View firstPack = packs.getChildAt(0);
        assertEquals(store.getString(R.string.store_token_pack, 4),
                ((TextView) firstPack.findViewById(R.id.store_item_title)).getText().toString());

        firstPack.findViewById(R.id.store_item_buy).performClick();
        TextView hearts = store.findViewById(R.id.hearts);
        int before = server.points(me.userId);
        await(() -> hearts.getText().toString().equals(String.valueOf(before - 1)));

        assertEquals(messages + 4, server.item(me.userId, 1));
        assertEquals(before - 1, server.points(me.userId));
        assertEquals(String.valueOf(before - 1), hearts.getText().toString());
    }
}
