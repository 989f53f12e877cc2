package io.caldador.video.chat.ui.main.rancam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.proto.message.CaptureUploadRequest;
import io.caldador.video.chat.proto.message.Timing;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.dialog.MessageDialogFragment;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.PrefsUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;
import stub.server.TestClient;
import stub.server.TestPeer;

/** Random matching: searching, a match with another client through the server, the call and its end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RancamFragmentTest {

    private ActivityController<RancamActivity> screen;
    private RancamFragment fragment;
    private TestPeer peer;
    private TestClient me;

    @Before
    public void setUp() {
        StandInServer.start().reset();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        PrefsUtils.setMatchRegion(RuntimeEnvironment.getApplication(), "ALL");
        me = TestUsers.signIn("Ana", 10, 0);
        me.close();
    }

    /** Opens random matching; the server's ready event (or an error) hides the progress. */
    private void open() {
        screen = Robolectric.buildActivity(RancamActivity.class).setup();
        fragment = screen.get().pagerAdapter.getRancamFragment();
        TestUsers.waitFor(() -> fragment.progress.getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    /** A swipe to the next page starts the search. */
    private void search() {
        screen.get().viewPager.setCurrentItem(1);
        TestUsers.waitFor(() -> fragment.progress.getVisibility() == View.VISIBLE
                && fragment.progress.message.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.searching_peer)));
    }

    /** Another user (male, searching everyone everywhere unless told) who searches as well. */
    private static TestPeer searchingPeer(String name, String country, int gender, String region) {
        TestClient client = TestClient.signUp(TestUsers.newDeviceId(), name, 1, country);
        TestPeer other = new TestPeer(client.match(gender, region), 76, 85, 255);
        other.search();
        return other;
    }

    /** A user from the US searching in the region given; waits until the app shows the call with them. */
    private void matchWith(String name, String region) {
        peer = searchingPeer(name, "US", 0, region);
        TestUsers.waitFor(() -> peer.isConnected() && fragment.profileText.getVisibility() == View.VISIBLE
                && fragment.controls.inCallButtonsHolder.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theRegionFilterAndThePeersGenderFilterDecideWhoIsMatched() throws InterruptedException {
        open();
        fragment.controls.countryText.performClick();
        AlertDialog regions = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(regions.getListView()).performItemClick(1);
        regions.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> !regions.isShowing());
        assertEquals("United States", fragment.controls.countryText.getText().toString());
        assertEquals("us", PrefsUtils.getMatchRegion(RuntimeEnvironment.getApplication()));

        // Neither of these two accepts the other, nor Gus, who searches in the US only.
        TestPeer french = searchingPeer("Luc", "FR", 0, "ALL");
        TestPeer womenOnly = searchingPeer("Max", "US", 2, "ALL");
        search();
        matchWith("Gus", "US");
        assertEquals("G\u2022\u2022\u2022\u2022", fragment.profileText.getText().toString());
        assertEquals("United States", fragment.locationText.getText().toString());
        assertNull(french.awaitEvent(2, 1, 200));
        assertNull(womenOnly.awaitEvent(2, 1, 200));
        french.close();
        womenOnly.close();
    }

    @Test
    public void aMatchShowsThePeerAndCarriesVideoMessagesTypingAndHearts() throws InterruptedException {
        open();
        search();
        matchWith("Bob", "ALL");
        assertEquals("B\u2022\u2022\u2022\u2022", fragment.profileText.getText().toString());
        // The camera goes to the peer, the peer's picture fills the screen.
        // The camera makes a frame each frame interval of the looper clock.
        for (int i = 0; i < 100 && !(peer.framesReceived() > 0 && TestUsers.showsRed(fragment.fullScreenRenderer)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(peer.framesReceived() > 0);
        assertTrue(TestUsers.showsRed(fragment.fullScreenRenderer));

        peer.sendTyping(true);
        TestUsers.waitFor(() -> fragment.incomingBubble.getVisibility() == View.VISIBLE
                && fragment.incomingMessageText.getCompoundDrawables()[0] != null);
        peer.sendText("hello there");
        TestUsers.waitFor(() -> "hello there".equals(fragment.incomingMessageText.getText().toString()));

        fragment.controls.messageEdit.setText("hi Bob");
        Attachment typing = peer.nextMessage(0, 5000);
        assertEquals("1", typing.mimeType);
        fragment.controls.sendButton.performClick();
        Attachment text = peer.nextMessage(1, 5000);
        assertEquals("hi Bob", text.mimeType);
        assertEquals("hi Bob", fragment.outgoingMessageText.getText().toString());

        // Each heart, sent or received, floats up the heart layout.
        int[] hearts = new int[1];
        fragment.controls.heartLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        peer.sendHeart();
        TestUsers.waitFor(() -> hearts[0] == 1);
        screen.get().findViewById(R.id.send_heart).performClick();
        assertNotNull(peer.nextMessage(4, 5000));
        assertEquals(2, hearts[0]);
    }

    @Test
    public void theSendButtonKeepsAMessageOverTwoHundredCharactersUnsent() throws InterruptedException {
        open();
        search();
        matchWith("Bob", "ALL");
        String tooLong = new String(new char[201]).replace('\0', 'a');
        fragment.controls.messageEdit.setText(tooLong);
        fragment.controls.sendButton.performClick();
        assertEquals(tooLong, fragment.controls.messageEdit.getText().toString());
        assertNull(peer.nextMessage(1, 1000));
    }

    @Test
    public void reportingThePeerSendsTheReportWithTheChatOnceAndSaysSo() throws Exception {
        open();
        search();
        matchWith("Bob", "ALL");
        peer.sendText("hello there");
        TestUsers.waitFor(() -> "hello there".equals(fragment.incomingMessageText.getText().toString()));
        fragment.controls.reportButton.performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(reasons.getListView()).performItemClick(0);
        TestUsers.waitFor(() -> true);

        Attachment report = peer.nextMessage(5, 5000);
        assertEquals(peer.roomId, CaptureUploadRequest.parseFrom(report.data).reportedUserId);
        assertEquals("0: hello there\n", CaptureUploadRequest.parseFrom(report.data).details);
        // The snackbar shows once any earlier one on screen has had its time.
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(screen.get().getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(R.string.reporting)));
        fragment.controls.reportButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() == reasons);
    }

    @Test
    public void aReportFromThePeerReachesTheServerWithMyCameraPictureAndTheChat() throws Exception {
        open();
        search();
        matchWith("Bob", "ALL");
        peer.sendReport(peer.roomId, "0: hello there\n");
        // The next frame of the camera, on the looper clock, is saved and handed to the report service.
        Intent report = null;
        for (int i = 0; i < 100 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (report != null && !ReportIntentService.class.getName().equals(report.getComponent().getClassName())) {
                report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
        }
        Robolectric.buildIntentService(ReportIntentService.class, report).create().startCommand(0, 1);
        StandInServer server = StandInServer.get();
        TestUsers.waitFor(() -> server.reportCapture(peer.roomId) != null);
        assertEquals("802:" + me.userId + ":" + peer.roomId + ":0", server.reports().get(0));
        assertEquals("0: hello there\n", server.reportDetails(peer.roomId));
        byte[] webp = server.reportCapture(peer.roomId);
        Bitmap capture = BitmapFactory.decodeByteArray(webp, 0, webp.length);
        assertEquals(640, capture.getWidth());
        assertEquals(480, capture.getHeight());
    }

    @Test
    public void aPrivateMessageToThePeerIsOfferedMaskedWhileMessageTokensLast() {
        open();
        search();
        matchWith("Bob", "ALL");
        fragment.controls.messageButton.performClick();
        TestUsers.waitFor(() -> fragment.getParentFragmentManager().findFragmentByTag("user_dialog") != null);
        MessageDialogFragment dialog = (MessageDialogFragment) fragment.getParentFragmentManager().findFragmentByTag("user_dialog");
        assertEquals("B\u2022\u2022\u2022\u2022", ((TextView) dialog.getView().findViewById(R.id.info_text)).getText().toString());
        dialog.dismiss();

        RealmHelper.executeTransaction(realm -> realm.where(Item.class).equalTo("item", 1).findFirst().setQuantity(0));
        fragment.controls.messageButton.performClick();
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(screen.get().getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(R.string.not_enough_messages_to_send_private_message)));
    }

    @Test
    public void pressingBackTwiceQuicklyLeavesMatching() {
        open();
        screen.get().onBackPressed();
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(screen.get().getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(R.string.press_back_again)));
        assertFalse(screen.get().isFinishing());
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theNextPeerComesAfterTheCooldownAndThePreviousOneIsLeft() throws InterruptedException {
        open();
        search();
        matchWith("Bob", "ALL");
        TestPeer first = peer;
        // Right after connecting a swipe only says how long to wait.
        screen.get().viewPager.setCurrentItem(1);
        TestUsers.waitFor(() -> {
            String shown = ProgramRun.visibleTexts(screen.get().getWindow().getDecorView()).toString();
            for (int seconds = 1; seconds <= 5; seconds++) {
                if (shown.contains(RuntimeEnvironment.getApplication().getResources()
                        .getQuantityString(R.plurals.swipe_in_seconds, seconds, seconds))) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(first.isConnected());
        assertEquals(0, screen.get().viewPager.getCurrentItem());

        Thread.sleep(4600);
        screen.get().viewPager.setCurrentItem(1);
        assertNotNull(first.awaitEvent(-1, 0, 5000));
        TestUsers.waitFor(() -> fragment.progress.getVisibility() == View.VISIBLE);
        matchWith("Cid", "ALL");
        first.close();
        assertEquals("C\u2022\u2022\u2022\u2022", fragment.profileText.getText().toString());
    }

    @Test
    public void hangingUpLeavesThePeerThenTheStoreSellsNothingUnpaidAndASecondPressLeaves() throws InterruptedException {
        open();
        search();
        matchWith("Bob", "ALL");
        Thread.sleep(4600);
        fragment.controls.closeOrPauseButton.performClick();
        assertNotNull(peer.awaitEvent(-1, 0, 5000));
        TestUsers.waitFor(() -> fragment.controls.storeButton.getVisibility() == View.VISIBLE);

        // The billing stand-in answers every purchase unpaid.
        fragment.controls.storeButton.performClick();
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(store.getListView()).performItemClick(0);
        TestUsers.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.purchase_not_completed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.get().orders().isEmpty());

        fragment.controls.closeOrPauseButton.performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void thePeerLeavingStartsANewSearch() {
        open();
        search();
        matchWith("Bob", "ALL");
        peer.leave();
        TestUsers.waitFor(() -> fragment.progress.getVisibility() == View.VISIBLE
                && fragment.profileText.getVisibility() == View.GONE);
    }

    @Test
    public void aSuspendedUserIsToldUntilWhenAndLeavesMatching() {
        long until = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
        StandInServer.get().suspend(me.userId, until);
        open();
        TestUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        String date = android.text.format.DateFormat.getLongDateFormat(RuntimeEnvironment.getApplication()).format(new java.util.Date(until));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.random_video_chat_suspended, date),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> screen.get().isFinishing());
    }

    /** Eve calls the app's user and offers; the offer reaches the search as an incoming call. */
    private String offeredCall() {
        TestClient eve = TestClient.signUp(TestUsers.newDeviceId(), "Eve", 2, "US");
        StandInServer.get().grantPoints(eve.userId, 1000);
        Timing call = new Timing();
        call.offset = me.userId;
        call.rate = me.login.user.rate;
        String callId = eve.api().callInitCall(call).callId;
        peer = new TestPeer(eve.call(callId), 76, 85, 255);
        TestUsers.waitFor(() -> fragment.incomingCallDialog != null && fragment.incomingCallDialog.getView() != null);
        String caller = ((TextView) fragment.incomingCallDialog.getView().findViewById(R.id.info_text)).getText().toString();
        assertTrue(caller, caller.startsWith(" Eve,"));
        return callId;
    }

    @Test
    public void aPrivateCallOfferedDuringTheSearchCanBeDeclined() {
        open();
        search();
        String callId = offeredCall();
        fragment.incomingCallDialog.getView().findViewById(R.id.hangup).performClick();
        TestUsers.waitFor(() -> StandInServer.get().callOutcome(callId) == -5);
        assertFalse(fragment.incomingCallDialog.isAdded());
        assertEquals(View.VISIBLE, fragment.progress.getVisibility());
    }

    @Test
    public void aPrivateCallAcceptedDuringTheSearchConnectsAndItsMinutesAndGiftsPay() {
        open();
        search();
        offeredCall();
        fragment.incomingCallDialog.getView().findViewById(R.id.accept).performClick();
        TestUsers.waitFor(() -> peer.isConnected() && fragment.controls.inCallButtonsHolder.getVisibility() == View.VISIBLE);
        // A private peer shows by name and age, not masked.
        assertTrue(fragment.profileText.getText().toString().startsWith("Eve, "));

        // The first minute is paid as soon as the call connects, then the gift.
        int rate = me.login.user.rate;
        TestUsers.waitFor(() -> String.valueOf(rate).equals(fragment.controls.cashText.getText().toString()));
        peer.sendGift("g.v2.ring");
        TestUsers.waitFor(() -> String.valueOf(rate + 500).equals(fragment.controls.cashText.getText().toString()));
        assertEquals(rate + 500, StandInServer.get().cash(me.userId));
    }
}
