package io.caldador.video.chat.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.message.Timing;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.RancamPipeline;
import io.caldador.video.chat.service.call.CallHandler;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.dialog.UserDialogFragment;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;
import stub.server.TestClient;
import stub.server.TestPeer;

/** Private calls between the app's user and a second user, through the server and WebRTC stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private StandInServer server;
    private ServiceController<CallService> service;
    private ActivityController<? extends BaseCallActivity> screen;
    private TestClient.Inbox<PipelineMessage> pushes;

    @Before
    public void setUp() throws InterruptedException {
        server = StandInServer.start();
        server.reset();
        // Calls started within 700 ms of the last one are throttled, across tests too.
        Thread.sleep(701);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCallFromTheCardThatTheCalleeTakesConnectsIsBilledAndHungUpAndTheNextCallRings() throws Exception {
        long me = TestUsers.signedIn(1000, 0);
        User other = TestUsers.otherUser("callee-000001", "Callee");
        try (TestClient callee = TestClient.signIn("callee-000001")) {
            pushes = callee.pipeline();
            String callId = callFromTheCard(me, other);
            TestClient.Signal answering = callee.call(callId);
            try (TestPeer calleeSide = new TestPeer(answering, 76, 85, 255)) {
                TestUsers.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("root") instanceof PrivateCallFragment);
                PrivateCallFragment call = (PrivateCallFragment) screen.get().getSupportFragmentManager().findFragmentByTag("root");
                TestUsers.waitFor(() -> call.progressHolder.getVisibility() == View.GONE
                        && call.controls.findViewById(R.id.in_call_buttons_holder).getVisibility() == View.VISIBLE
                        && frameTurnedBy(calleeSide, 270) && TestUsers.showsRed(call.remoteRender));
                TestUsers.waitFor(() -> server.points(me) == 1000 - other.getRate());

                // ButterKnife takes one click per main-looper turn.
                shadowOf(Looper.getMainLooper()).idle();
                call.controls.findViewById(R.id.close_or_pause).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(screen.get().isFinishing());
                screen.pause().stop().destroy();
                screen = null;
                Intent hangup = nextStartOf(CallService.class);
                assertEquals("HANGUP", hangup.getAction());
                service.withIntent(hangup).startCommand(0, 2);
                assertNotNull("the callee heard no hang-up", calleeSide.awaitEvent(9, 0, 5000));
                TestUsers.waitFor(() -> answering.in.ended && shadowOf(service.get()).isStoppedBySelf());
            }

            // The system destroys the service that stopped itself; the next call starts a new one.
            service.destroy();
            // Calls started within 700 ms of the last one are throttled.
            Thread.sleep(701);
            callFromTheCard(me, other);
        }
    }

    @Test
    public void aUserWithFewerHeartsThanTheRateIsOfferedTheStoreInsteadOfACall() {
        long me = TestUsers.signedIn(0, 0);
        User other = TestUsers.otherUser("callee-000002", "Callee");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertFalse(OutgoingCallActivity.startCall(host, other));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(host.getString(R.string.buy), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(server.lastCall(me, other.getId()));
    }

    @Test
    public void anOutgoingCallTheCalleeDeclinesClosesWithTheReason() throws Exception {
        long me = TestUsers.signedIn(1000, 0);
        User other = TestUsers.otherUser("callee-000003", "Callee");
        try (TestClient callee = TestClient.signIn("callee-000003")) {
            TestClient.Inbox<PipelineMessage> pushes = callee.pipeline();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            assertTrue(OutgoingCallActivity.startCall(host, other));
            screen = Robolectric.buildActivity(OutgoingCallActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            service = Robolectric.buildService(CallService.class, nextStartOf(CallService.class)).create();
            service.startCommand(0, 1);
            // The ring follows my offer, which the app makes on its main looper.
            TestUsers.waitFor(() -> !pushes.queue.isEmpty());
            assertNotNull("no ring reached the callee", pushes.next(0));

            CaptchaRequest decline = new CaptchaRequest();
            decline.text = server.lastCall(me, other.getId());
            callee.api().callDenyCall(decline);
            TestUsers.waitFor(() -> screen.get().isFinishing());
            assertEquals(host.getString(R.string.call_rejected), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aCallAtAStaleRateIsRefusedAndThePeersNewRateIsStored() throws Exception {
        TestUsers.signedIn(1000, 0);
        User other = TestUsers.otherUser("callee-000004", "Callee");
        int rate = other.getRate();
        RealmHelper.executeTransaction(realm -> realm.where(User.class).equalTo("id", other.getId()).findFirst().setRate(rate + 5));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(OutgoingCallActivity.startCall(host, other));
        screen = Robolectric.buildActivity(OutgoingCallActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        service = Robolectric.buildService(CallService.class, nextStartOf(CallService.class)).create();
        service.startCommand(0, 1);

        TestUsers.waitFor(() -> screen.get().isFinishing());
        assertEquals(host.getString(R.string.user_rate_changed, rate), ShadowToast.getTextOfLatestToast());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(rate, realm.where(User.class).equalTo("id", other.getId()).findFirst().getRate());
        realm.close();
    }

    @Test
    public void anIncomingCallRingsAndIsAccepted() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 0, 0);
                TestClient caller = callMe("caller-00000001", me);
                TestPeer callerSide = new TestPeer(caller.call(server.lastCall(caller.userId, me.userId)), 200, 100, 150)) {
            IncomingCallFragment ring = ringing(me);
            assertEquals(" Caller", ring.infoText.getText().toString().split(",")[0]);
            assertEquals(screen.get().getString(R.string.incoming_call), ring.progressText.getText().toString());

            accept(ring);
            TestUsers.waitFor(callerSide::isConnected);
        }
    }

    @Test
    public void anIncomingCallIsDeclined() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 0, 0);
                TestClient caller = callMe("caller-00000002", me);
                TestPeer callerSide = new TestPeer(caller.call(server.lastCall(caller.userId, me.userId)), 200, 100, 150)) {
            IncomingCallFragment ring = ringing(me);

            ring.rejectButton.performClick();
            assertTrue(screen.get().isFinishing());
            Intent deny = nextStartOf(CallService.class);
            assertEquals("DENY_CALL", deny.getAction());
            service.withIntent(deny).startCommand(0, 2);
            String callId = server.lastCall(caller.userId, me.userId);
            TestUsers.waitFor(() -> server.callOutcome(callId) == -5);
        }
    }

    @Test
    public void theIncomingCallNotificationsBodyOpensTheRingingScreen() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 0, 0);
                TestClient caller = callMe("caller-00000005", me);
                TestPeer callerSide = new TestPeer(caller.call(server.lastCall(caller.userId, me.userId)), 200, 100, 150)) {
            Application app = RuntimeEnvironment.getApplication();
            pushes = me.pipeline();
            deliverCallRecord();
            // No screen of the app is in front, so the call rings as a notification.
            service = Robolectric.buildService(CallService.class, nextStartOf(CallService.class)).create();
            service.startCommand(0, 1);
            TestUsers.waitFor(() -> shadowOf(service.get()).getLastForegroundNotification() != null);

            shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
            screen = Robolectric.buildActivity(IncomingCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            IncomingCallFragment ring = (IncomingCallFragment) screen.get().getSupportFragmentManager().findFragmentByTag("root");
            assertEquals(View.VISIBLE, ring.acceptButton.getVisibility());
            assertNull(nextStartOf(CallService.class));
        }
    }

    @Test
    public void aCallTheCallerCancelsStopsRingingAndIsListedAsMissed() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 0, 0);
                TestClient caller = callMe("caller-00000004", me);
                TestPeer callerSide = new TestPeer(caller.call(server.lastCall(caller.userId, me.userId)), 200, 100, 150)) {
            ringing(me);
            String callId = server.lastCall(caller.userId, me.userId);
            CaptchaRequest cancel = new CaptchaRequest();
            cancel.text = callId;
            caller.api().callDenyCall(cancel);

            deliverCallRecord();
            Intent ended = nextStartOf(CallService.class);
            assertEquals("DISCONNECTED_CALL", ended.getAction());
            service.withIntent(ended).startCommand(0, 2);
            TestUsers.waitFor(() -> screen.get().isFinishing());
            Realm realm = Realm.getDefaultInstance();
            // The service saves the ended call on its own thread after it tells the screen.
            TestUsers.waitFor(() -> screen.get().getString(R.string.missed_call).equals(String.valueOf(
                    realm.where(Chat.class).equalTo("id", caller.userId).findFirst().getLastMessage()).trim()));
            assertEquals("-1", realm.where(Message.class).equalTo("uuid", callId).findFirst().getContent());
            realm.close();
        }
    }

    @Test
    public void inACallTheUsersTalkSendHeartsAndAGiftAndTheCameraSwitches() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 1000, 0);
                TestClient caller = callMe("caller-00000003", me);
                TestPeer callerSide = new TestPeer(caller.call(server.lastCall(caller.userId, me.userId)), 200, 100, 150)) {
            PrivateCallFragment call = accept(ringing(me));
            TestUsers.waitFor(() -> callerSide.isConnected() && call.swapEnabled);

            callerSide.sendText("hello");
            TestUsers.waitFor(() -> "hello".equals(call.incomingMessageText.getText().toString()));
            ((EditText) call.controls.findViewById(R.id.message_input)).setText("hi there");
            call.controls.findViewById(R.id.send_button).performClick();
            assertEquals("hi there", callerSide.nextMessage(1, 5000).mimeType);

            // ButterKnife takes one click per main-looper turn.
            shadowOf(Looper.getMainLooper()).idle();
            call.controls.findViewById(R.id.send_heart).performClick();
            assertNotNull("no heart reached the caller", callerSide.nextMessage(4, 5000));

            shadowOf(Looper.getMainLooper()).idle();
            call.controls.findViewById(R.id.send_gift).performClick();
            ListView gifts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            shadowOf(gifts).performItemClick(4);
            int price = GiftCatalog.gifts[4].hearts;
            TestUsers.waitFor(() -> server.cash(caller.userId) == price);
            assertEquals(1000 - price, server.points(me.userId));

            // The front camera's picture is turned by 270 degrees, the back one's by 90.
            TestUsers.waitFor(() -> frameTurnedBy(callerSide, 270));
            call.controls.findViewById(R.id.toggle_camera).performClick();
            TestUsers.waitFor(() -> frameTurnedBy(callerSide, 90));
        }
    }

    @Test
    public void aGiftBeyondMyHeartsIsRefusedAndOneAbove200AsksFirst() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 600, 0);
                TestClient caller = callMe("caller-00000005", me);
                TestPeer callerSide = new TestPeer(caller.call(server.lastCall(caller.userId, me.userId)), 200, 100, 150)) {
            PrivateCallFragment call = accept(ringing(me));
            TestUsers.waitFor(() -> callerSide.isConnected() && call.swapEnabled);

            call.controls.findViewById(R.id.send_gift).performClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
            String refused = call.getString(R.string.not_enough_hearts_to_send_gift);
            TestUsers.waitFor(() -> ProgramRun.visibleTexts(screen.get().getWindow().getDecorView()).contains(refused));

            call.controls.findViewById(R.id.send_gift).performClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(600, server.points(me.userId));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestUsers.waitFor(() -> server.points(me.userId) == 600 - GiftCatalog.gifts[1].hearts);
        }
    }

    /** Lets the camera's frame clock run a frame on and tells if the peer's last frame had that rotation. */
    private static boolean frameTurnedBy(TestPeer peer, int rotation) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return peer.lastFrameRotation() == rotation;
    }

    /** A second user with hearts enough for my rate, who calls me. */
    private TestClient callMe(String device, TestClient me) {
        TestClient caller = TestClient.signUp(device, "Caller", 2, "US");
        server.grantPoints(caller.userId, 1000);
        Timing timing = new Timing();
        timing.offset = me.userId;
        timing.rate = me.login.user.rate;
        caller.api().callInitCall(timing);
        return caller;
    }

    /**
     * I call the other user from their card, as far as the ring that reaches them (on the pushes of their
     * pipeline); returns the call's id.
     */
    private String callFromTheCard(long me, User other) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDialogFragment card = UserDialogFragment.newInstance(other.getId());
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();
        card.getView().findViewById(R.id.video_call_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(OutgoingCallActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        service = Robolectric.buildService(CallService.class, nextStartOf(CallService.class)).create();
        service.startCommand(0, 1);

        // The ring follows my offer, which the app makes on its main looper.
        TestUsers.waitFor(() -> !pushes.queue.isEmpty());
        PipelineMessage ring = pushes.next(0);
        assertNotNull("no ring reached the callee", ring);
        assertEquals(1, ring.type);
        String callId = SessionInfo.parseFrom(ring.payload).title;
        assertEquals(server.lastCall(me, other.getId()), callId);
        return callId;
    }

    /** The next start of this service, skipping the other services the screens start. */
    private static Intent nextStartOf(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (service.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Hands my pipeline's ring push to the app as RancamPipeline does, with the app in front, and opens the
     * ringing screen that the call service starts.
     */
    private IncomingCallFragment ringing(TestClient me) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        pushes = me.pipeline();
        deliverCallRecord();
        RancamPipeline.activeCount.incrementAndGet();
        try {
            service = Robolectric.buildService(CallService.class, shadowOf(app).getNextStartedService()).create();
            service.startCommand(0, 1);
            TestUsers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            RancamPipeline.activeCount.decrementAndGet();
        }
        screen = Robolectric.buildActivity(IncomingCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return (IncomingCallFragment) screen.get().getSupportFragmentManager().findFragmentByTag("root");
    }

    /** Hands the next call record pushed to me to CallHandler, as RancamPipeline does. */
    private void deliverCallRecord() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PipelineMessage push = pushes.next(10000);
        assertNotNull("no call record", push);
        assertEquals(1, push.type);
        CallHandler.enqueue(app, push.payload);
        Robolectric.buildIntentService(CallHandler.class, nextStartOf(CallHandler.class)).create().handleIntent();
    }

    /** Accepts the ringing call; returns the call screen that replaces the ringing one. */
    private PrivateCallFragment accept(IncomingCallFragment ring) {
        ring.acceptButton.performClick();
        Intent answer = nextStartOf(CallService.class);
        assertEquals("ANSWER_CALL", answer.getAction());
        service.withIntent(answer).startCommand(0, 2);
        TestUsers.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("root") instanceof PrivateCallFragment);
        return (PrivateCallFragment) screen.get().getSupportFragmentManager().findFragmentByTag("root");
    }
}
