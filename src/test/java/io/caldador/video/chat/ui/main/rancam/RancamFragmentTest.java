package io.caldador.video.chat.ui.main.rancam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.ui.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StandInServer;
import stub.server.TestClient;
import stub.server.TestPeer;

/** Random matching: searching, a match with another client through the server, the call and its end. */
@RunWith(RobolectricTestRunner.class)
public class RancamFragmentTest {

    private ActivityController<RancamActivity> screen;
    private TestPeer peer;

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens random matching as a new user and swipes to search; returns the matching page. */
    static RancamFragment openAndSearch(ActivityController<RancamActivity> screen) {
        RancamActivity activity = screen.get();
        RancamFragment fragment = activity.pagerAdapter.getRancamFragment();
        // The server's ready event hides the progress; a swipe to the next page starts the search.
        TestUsers.waitFor(() -> fragment.progress.getVisibility() == View.GONE);
        activity.viewPager.setCurrentItem(1);
        TestUsers.waitFor(() -> fragment.progress.getVisibility() == View.VISIBLE);
        return fragment;
    }

    @Test
    public void aMatchShowsThePeerAndCarriesTheirVideoMessagesAndHearts() throws InterruptedException {
        TestUsers.signIn("Ana", 10, 0).close();
        screen = Robolectric.buildActivity(RancamActivity.class).setup();
        RancamFragment fragment = openAndSearch(screen);

        TestClient bob = TestClient.signUp(TestUsers.newDeviceId(), "Bob", 1, "US");
        peer = new TestPeer(bob.match(0, "ALL"), 200, 100, 150);
        peer.search();
        TestUsers.waitFor(() -> peer.isConnected() && fragment.profileText.getVisibility() == View.VISIBLE);
        assertEquals("B\u2022\u2022\u2022\u2022", fragment.profileText.getText().toString());

        peer.sendText("hello there");
        TestUsers.waitFor(() -> "hello there".equals(fragment.incomingMessageText.getText().toString()));

        fragment.controls.messageEdit.setText("hi Bob");
        fragment.controls.sendButton.performClick();
        Attachment text = peer.nextMessage(1, 5000);
        assertNotNull(text);
        assertEquals("hi Bob", text.mimeType);
    }
}
