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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.TestUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** Private calls between the app's user and a second user, through the server and WebRTC stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void anOutgoingCallRingsTheOtherUser() throws Exception {
        long me = TestUsers.signedIn(1000, 0);
        User other = TestUsers.otherUser("callee-000001", "Callee");
        try (TestClient callee = TestClient.signIn("callee-000001")) {
            TestClient.Inbox<PipelineMessage> pushes = callee.pipeline();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            assertTrue(OutgoingCallActivity.startCall(host, other));
            Intent call = shadowOf(host).getNextStartedActivity();
            OutgoingCallActivity screen = Robolectric.buildActivity(OutgoingCallActivity.class, call).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadowOf(screen).getNextStartedService();
            assertEquals("OUTGOING_CALL", start.getAction());
            Robolectric.buildService(CallService.class, start).create().startCommand(0, 1);

            TestUsers.waitFor(() -> server.lastCall(me, other.getId()) != null);
            PipelineMessage ring = pushes.next(10000);
            assertNotNull("no ring reached the callee", ring);
            assertEquals(1, ring.type);
            SessionInfo session = SessionInfo.parseFrom(ring.payload);
            assertEquals(server.lastCall(me, other.getId()), session.title);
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
}
