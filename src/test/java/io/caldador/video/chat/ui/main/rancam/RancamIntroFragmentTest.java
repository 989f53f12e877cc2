package io.caldador.video.chat.ui.main.rancam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import io.caldador.video.chat.App;
import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.store.StoreActivity;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The intro page of random matching: the slideshow and the start button. */
@RunWith(RobolectricTestRunner.class)
public class RancamIntroFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        StandInServer.start().reset();
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        // Grants made by earlier tests stay with the process: start without camera and microphone.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Signs a new user up on the server (snoozed or not) and saves the session in the app. */
    static User signInApp(boolean snoozed) {
        String device = UUID.randomUUID().toString().substring(0, 16);
        TestClient client = TestClient.signUp(device, "Ana", 2, "US");
        if (snoozed) {
            UserRequest request = new UserRequest();
            request.id = 1024;
            client.api().callUpdateStatus(request);
        }
        client.close();
        TestClient login = TestClient.signIn(device);
        login.close();
        User user = new User(login.login.user);
        App.from(RuntimeEnvironment.getApplication()).dataManager
                .saveSession(login.session, user, login.login.sessionInfo);
        return user;
    }

    private static RancamIntroFragment showIntro() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RancamIntroFragment intro = RancamIntroFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    @Test
    public void aUserWithoutTheStatusIsOfferedTheStoreAndTheSlideshowTurns() throws InterruptedException {
        signInApp(false);
        RancamIntroFragment intro = showIntro();
        ImageSwitcher switcher = intro.getView().findViewById(R.id.switcher);
        View first = switcher.getCurrentView();
        assertNotNull(((ImageView) first).getDrawable());
        // The slides turn every 3 seconds on a timer thread.
        long end = System.currentTimeMillis() + 6000;
        while (switcher.getCurrentView() == first && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the slideshow did not turn", switcher.getCurrentView() != first);

        intro.getView().findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View root = intro.requireActivity().getWindow().getDecorView();
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(root).contains(app.getString(R.string.purchased_user_only)));
        assertNull(shadowOf(app).peekNextStartedActivity());
        root.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSnoozedUserIsAskedForCameraAndMicrophoneAndThenMatching() {
        signInApp(true);
        RancamIntroFragment intro = showIntro();

        intro.getView().findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(intro.requireActivity()).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains("android.permission.CAMERA"));
        assertTrue(java.util.Arrays.asList(asked).contains("android.permission.RECORD_AUDIO"));

        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(asked);
        intro.onRequestPermissionsResult(9, asked, new int[asked.length]);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RancamActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedCameraAndMicrophoneKeepTheUserOnTheIntroAndExplainWhereToAllowThem() {
        signInApp(true);
        RancamIntroFragment intro = showIntro();
        intro.getView().findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(intro.requireActivity()).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).clearNextStartedActivities();

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        intro.onRequestPermissionsResult(9, asked, denied);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        String message = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals(app.getString(R.string.permission_video_call) + " "
                + app.getString(R.string.permission_video_call_never_show), message);
    }
}
