package io.caldador.video.chat.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static io.caldador.video.chat.ui.TestUsers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** A new account sets up its profile: name, birth date from the date picker, gender, intro. */
@RunWith(RobolectricTestRunner.class)
public class SetupProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        // The channel outlives an App of an earlier test; the new App's session must sign the calls.
        ChannelManager.shutdownChannel();
    }

    @Test
    public void aNewAccountSetsUpItsProfileAndTheServerKeepsIt() {
        ProgramRun.Program program = ProgramRun.start();
        Activity captcha = program.follow(p -> p.shown() instanceof CaptchaActivity
                && p.shown().findViewById(R.id.captcha_input).isEnabled(), 30000);
        String deviceId = Settings.Secure.getString(captcha.getContentResolver(), Settings.Secure.ANDROID_ID);
        ((EditText) captcha.findViewById(R.id.captcha_input))
                .setText(server.captchaAnswer(server.captchaIdFor(deviceId)));
        captcha.findViewById(R.id.continue_button).performClick();
        SetupProfileActivity setup = (SetupProfileActivity) program.follow(
                p -> p.shown() instanceof SetupProfileActivity, 20000);

        ((EditText) setup.findViewById(R.id.display_name_input)).setText("Mina");
        setup.findViewById(R.id.birth_date_text).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView birthDate = setup.findViewById(R.id.birth_date_text);
        assertNotEquals(setup.getString(R.string.btn_not_set), birthDate.getText().toString());
        setup.findViewById(R.id.radio_male).performClick();
        setup.findViewById(R.id.btn_done).performClick();
        idle();

        ProgressDialogFragment progress = (ProgressDialogFragment)
                setup.getSupportFragmentManager().findFragmentByTag("progress");
        TextView message = progress.getView().findViewById(R.id.message);
        assertEquals(setup.getString(R.string.setting_up_profile), message.getText().toString());

        ShadowActivity.PermissionsRequest[] answered = new ShadowActivity.PermissionsRequest[1];
        waitFor(() -> {
            answered[0] = grantPermissionRequest(setup, answered[0]);
            // The device finds where it is.
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(37.5665);
            here.setLongitude(126.978);
            here.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) setup.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            return setup.isFinishing();
        });
        long userId = server.userIdOf(deviceId);
        assertEquals("Mina", server.displayName(userId));
    }

    /** Grants the activity's last permission request unless already answered; returns it. */
    private static ShadowActivity.PermissionsRequest grantPermissionRequest(Activity activity,
                                                                            ShadowActivity.PermissionsRequest answered) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return request;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
}
