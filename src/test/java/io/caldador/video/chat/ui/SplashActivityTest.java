package io.caldador.video.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.login.CaptchaActivity;
import io.caldador.video.chat.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** Start-up: the version gate, the phone-state permission gate and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    @Test
    public void aRequiredVersionAboveTheAppsBlocksStartUpAndOffersOnlyTheUpdate() {
        StandInServer.get().setVersions(600000, 600000);
        ProgramRun.Program program = ProgramRun.start();

        AlertDialog dialog = awaitDialog();
        assertEquals(text(R.string.update_required), message(dialog));
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        assertNull(nextStarted());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(program.shown().isFinishing());
    }

    @Test
    public void aNewerLatestVersionOffersTheUpdateWhichCanBeIgnoredForGood() {
        StandInServer.get().setVersions(600000, 0);
        ProgramRun.Program program = ProgramRun.start();

        AlertDialog dialog = awaitDialog();
        assertEquals(text(R.string.new_update_available), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity shown = program.follow(p -> p.shown() instanceof CaptchaActivity, 20000);
        assertEquals(CaptchaActivity.class, shown.getClass());
        assertTrue(PrefsUtils.isVersionIgnored(shown));

        // Started again, the ignored version asks nothing and goes on to sign-in.
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(CaptchaActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeniedPhonePermissionIsAskedAgainUntilGrantedThenTheCaptchaOpens() {
        Application app = RuntimeEnvironment.getApplication();
        ProgramRun.Program program = ProgramRun.start();
        Activity splash = program.shown();
        ShadowActivity.PermissionsRequest first = awaitPermissionRequest(splash, null);
        assertEquals(Manifest.permission.READ_PHONE_STATE, first.requestedPermissions[0]);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);
        splash.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog denied = awaitDialog();
        assertEquals(text(R.string.read_phone_state_denied), message(denied));
        assertNull(nextStarted());

        // Allow shows why the permission is needed; continue asks the system again.
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog rationale = awaitDialog();
        assertEquals(text(R.string.permission_phone_login), message(rationale));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.PermissionsRequest second = awaitPermissionRequest(splash, first);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(second.requestCode, second.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptchaActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aPhonePermissionDeniedForGoodLeadsOnlyToTheAppSettings() {
        ProgramRun.Program program = ProgramRun.start();
        Activity splash = program.shown();
        ShadowActivity.PermissionsRequest request = awaitPermissionRequest(splash, null);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = awaitDialog();
        assertEquals(text(R.string.permission_phone_login) + " " + text(R.string.permission_phone_login_never_show),
                message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = awaitStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getData().toString());
    }

    @Test
    public void aSignedInUserIsSignedInAgainAtStartUp() {
        // Signs in through the captcha on a device whose user already has a profile.
        ProgramRun.Program program = ProgramRun.start();
        Activity captcha = program.follow(p -> p.shown() instanceof CaptchaActivity
                && p.shown().findViewById(R.id.captcha_input).isEnabled(), 20000);
        String deviceId = Settings.Secure.getString(captcha.getContentResolver(), Settings.Secure.ANDROID_ID);
        stub.server.TestClient.signUp(deviceId, "Mina", 2, "US");
        TestUsers.waitFor(() -> StandInServer.get().captchaIdFor(deviceId) == null);
        captcha.findViewById(R.id.refresh_button).performClick();
        TestUsers.waitFor(() -> StandInServer.get().captchaIdFor(deviceId) != null);
        TextView input = captcha.findViewById(R.id.captcha_input);
        TestUsers.waitFor(input::isEnabled);
        input.setText(StandInServer.get().captchaAnswer(StandInServer.get().captchaIdFor(deviceId)));
        captcha.findViewById(R.id.continue_button).performClick();
        TestUsers.waitFor(captcha::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestUsers.waitFor(splash::isFinishing);
        Intent main = nextStarted();
        assertEquals(io.caldador.video.chat.AppConstants.MAIN_ACTIVITY_CLASS.getName(),
                main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    private static ShadowActivity.PermissionsRequest awaitPermissionRequest(Activity activity,
                                                                           ShadowActivity.PermissionsRequest after) {
        TestUsers.waitFor(() -> {
            ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
            return r != null && r != after;
        });
        return shadowOf(activity).getLastRequestedPermission();
    }

    static AlertDialog awaitDialog() {
        TestUsers.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The next activity started (system permission requests aside), or null. */
    static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getAction() != null
                && next.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS"));
        return next;
    }

    /** Waits for the next activity started. */
    static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        TestUsers.waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
