package io.caldador.video.chat.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.TestUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void aHeartPackIsNotPaidAndTheScreenSaysSo() {
        TestUsers.signIn("Buyer", 0, 0);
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
        TestClient me = TestUsers.signIn("Buyer", 0, 0);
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
        TestUsers.waitFor(() -> hearts.getText().toString().equals(String.valueOf(before - 1)));

        assertEquals(messages + 4, server.item(me.userId, 1));
        assertEquals(before - 1, server.points(me.userId));
        assertEquals(String.valueOf(before - 1), hearts.getText().toString());
    }
}
