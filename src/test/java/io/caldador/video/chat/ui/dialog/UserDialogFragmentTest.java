package io.caldador.video.chat.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The profile card of another user: it calls the user, and its menu blocks and reports them. */
@RunWith(RobolectricTestRunner.class)
public class UserDialogFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void aUserBlocksAndReportsAnotherFromTheirCard() {
        long me = TestUsers.signedIn(0, 0);
        long other = TestUsers.otherUser("card-other-0001", "Other").getId();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDialogFragment card = UserDialogFragment.newInstance(other);
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" Other", ((TextView) card.getView().findViewById(R.id.info_text)).getText().toString().split(",")[0]);

        card.getView().findViewById(R.id.more_button).performClick();
        card.onMenuItemClick(card.menu.findItem(R.id.block));
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        assertNotNull(realm.where(BlockedUser.class).equalTo("id", other).findFirst());
        realm.close();

        card.onMenuItemClick(card.menu.findItem(R.id.report));
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(reasons).performItemClick(1);
        Application app = RuntimeEnvironment.getApplication();
        Intent report = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ReportIntentService.class, report).create().startCommand(0, 1);
        TestUsers.waitFor(() -> !server.reports().isEmpty());
        assertEquals(1, server.reports().size());
        assertEquals("800:" + me + ":" + other + ":1", server.reports().get(0));
    }

    @Test
    public void aUserCallsAndCollectCallsAnotherFromTheirCard() throws Exception {
        long me = TestUsers.signedIn(1000, 0);
        User other = TestUsers.otherUser("card-other-0002", "Other");
        server.grantPoints(other.getId(), 100);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
        // Calls started within 700 ms of the last one are throttled, across tests too.
        Thread.sleep(701);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDialogFragment card = UserDialogFragment.newInstance(other.getId());
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();

        card.videoCallButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(other.getId(), ((User) Parcels.unwrap(call.getParcelableExtra("user"))).getId());
        assertFalse(call.getBooleanExtra("collect.call", false));
        assertFalse(card.isAdded());

        Thread.sleep(701);
        card = UserDialogFragment.newInstance(other.getId());
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();
        card.collectCallButton.performClick();
        Intent collect = shadowOf(host).getNextStartedActivity();
        assertTrue(collect.getBooleanExtra("collect.call", false));

        // The collect call reaches the other user as one that charges them my rate.
        try (TestClient callee = TestClient.signIn("card-other-0002")) {
            TestClient.Inbox<PipelineMessage> pushes = callee.pipeline();
            ActivityController<OutgoingCallActivity> screen = Robolectric.buildActivity(OutgoingCallActivity.class, collect).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadowOf(screen.get()).getNextStartedService();
            assertTrue(start.getBooleanExtra("collect.call", false));
            ServiceController<CallService> service = Robolectric.buildService(CallService.class, start).create();
            service.startCommand(0, 1);
            // The ring follows my offer, which the app makes on its main looper.
            TestUsers.waitFor(() -> !pushes.queue.isEmpty());
            PipelineMessage ring = pushes.next(0);
            assertNotNull("no ring reached the callee", ring);
            assertEquals(App.from(app).dataManager.getUser().getRate(), SessionInfo.parseFrom(ring.payload).level);
            assertEquals(server.lastCall(me, other.getId()), SessionInfo.parseFrom(ring.payload).title);
            screen.pause().stop().destroy();
            service.destroy();
        }
    }

    @Test
    public void aCallFromTheCardWaitsForCameraAndMicrophone() throws Exception {
        TestUsers.signedIn(1000, 0);
        long other = TestUsers.otherUser("card-other-0003", "Other").getId();
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(needed);
        Thread.sleep(701);

        FragmentActivity host = callWithPermissionAnswer(other, needed, false);
        assertNull(shadowOf(host).getNextStartedActivity());
        AlertDialog never = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.permission_video_call) + " " + host.getString(R.string.permission_video_call_never_show),
                ((TextView) never.findViewById(android.R.id.message)).getText().toString());

        host = callWithPermissionAnswer(other, needed, true);
        assertEquals(OutgoingCallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardForAUserNotStoredHereClosesWithoutCrashing() {
        TestUsers.signedIn(0, 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDialogFragment card = UserDialogFragment.newInstance(987654321L);
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isAdded());
    }

    /** Taps the card's call button and answers the permission request it makes; returns the card's host. */
    private static FragmentActivity callWithPermissionAnswer(long userId, String[] needed, boolean grant) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDialogFragment card = UserDialogFragment.newInstance(userId);
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();
        card.videoCallButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(needed, request.requestedPermissions);
        shadowOf(host).clearNextStartedActivities();
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(needed);
        }
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        host.onRequestPermissionsResult(request.requestCode, needed, new int[] {answer, answer, answer});
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }
}
