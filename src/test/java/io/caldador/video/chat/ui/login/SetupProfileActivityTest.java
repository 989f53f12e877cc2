package io.caldador.video.chat.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static io.caldador.video.chat.ui.TestUsers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.ui.main.profile.EditProfileActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** A new account sets up its profile: name, birth date from the date picker, gender, intro. */
@RunWith(RobolectricTestRunner.class)
public class SetupProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void aNewAccountSetsUpItsProfileAndTheServerKeepsIt() {
        SetupProfileActivity setup = newAccountAtSetup();
        String deviceId = Settings.Secure.getString(setup.getContentResolver(), Settings.Secure.ANDROID_ID);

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

        allowLocationUntilFinished(setup);
        long userId = server.userIdOf(deviceId);
        assertEquals("Mina", server.displayName(userId));
    }

    @Test
    @Config(shadows = EditProfileActivityTest.KnownPlaces.class)
    public void aNewAccountTakesAPhotoFromTheGalleryCroppedAndItsLocation() throws IOException {
        SetupProfileActivity setup = newAccountAtSetup();
        String deviceId = Settings.Secure.getString(setup.getContentResolver(), Settings.Secure.ANDROID_ID);
        fillIn(setup, "Mina");

        pickAndCropAPicture(setup);

        setup.findViewById(R.id.btn_done).performClick();
        allowLocationUntilFinished(setup);
        long userId = server.userIdOf(deviceId);
        String photo = server.photo(userId);
        assertTrue("no photo stored: " + photo, photo != null && !photo.isEmpty());
        try (TestClient me = TestClient.signIn(deviceId)) {
            assertEquals(37.5665, me.login.user.latitude, 1e-4);
            assertEquals("Seoul, South Korea", me.login.user.address);
        }
    }

    @Test
    public void withLocationOffAndTheSettingsPromptDeclinedTheProfileIsSavedWithoutIt() {
        SetupProfileActivity setup = newAccountAtSetup();
        String deviceId = Settings.Secure.getString(setup.getContentResolver(), Settings.Secure.ANDROID_ID);
        fillIn(setup, "Mina");
        locationOff(setup);

        setup.findViewById(R.id.btn_done).performClick();
        waitFor(() -> shadowOf(setup).getLastIntentSenderRequest() != null);
        // The user declines to turn location on.
        setup.onActivityResult(205, Activity.RESULT_CANCELED, null);
        idle();
        AlertDialog rejected = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ProgramRun.visibleTexts(rejected.getWindow().getDecorView())
                .contains(setup.getString(R.string.location_request_rejected)));
        rejected.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(setup::isFinishing);

        assertEquals("Mina", server.displayName(server.userIdOf(deviceId)));
        try (TestClient me = TestClient.signIn(deviceId)) {
            assertEquals("", me.login.user.address);
        }
    }

    @Test
    @Config(shadows = EditProfileActivityTest.KnownPlaces.class)
    public void withLocationOffThePromptDeclinedAndThenEnableChosenTheProfileIsSavedOnceWithTheLocation() {
        SetupProfileActivity setup = newAccountAtSetup();
        String deviceId = Settings.Secure.getString(setup.getContentResolver(), Settings.Secure.ANDROID_ID);
        fillIn(setup, "Mina");
        LocationManager locations = locationOff(setup);

        setup.findViewById(R.id.btn_done).performClick();
        // The app asks to turn location on and waits for a fix; the user declines, then chooses to enable it.
        waitFor(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        List<LocationListener> declined = new ArrayList<>(shadowOf(locations).getLocationUpdateListeners());
        setup.onActivityResult(205, Activity.RESULT_CANCELED, null);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !declined.containsAll(shadowOf(locations).getLocationUpdateListeners()));
        // Only the new request waits, so the fix saves the profile once.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setup.onActivityResult(205, Activity.RESULT_OK, null);
        allowLocationUntilFinished(setup);
        try (TestClient me = TestClient.signIn(deviceId)) {
            assertEquals("Seoul, South Korea", me.login.user.address);
        }
    }

    @Test
    @Config(shadows = EditProfileActivityTest.KnownPlaces.class)
    public void aCroppedPhotoIsStillSavedAfterTheUserTurnsLocationOnAtThePrompt() throws IOException {
        SetupProfileActivity setup = newAccountAtSetup();
        String deviceId = Settings.Secure.getString(setup.getContentResolver(), Settings.Secure.ANDROID_ID);
        fillIn(setup, "Mina");
        pickAndCropAPicture(setup);
        LocationManager locations = locationOff(setup);

        setup.findViewById(R.id.btn_done).performClick();
        waitFor(() -> shadowOf(setup).getLastIntentSenderRequest() != null);
        // The user turns location on at the prompt.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setup.onActivityResult(205, Activity.RESULT_OK, null);
        allowLocationUntilFinished(setup);

        String photo = server.photo(server.userIdOf(deviceId));
        assertTrue("no photo stored: " + photo, photo != null && !photo.isEmpty());
    }

    @Test
    @Config(shadows = EditProfileActivityTest.KnownPlaces.class)
    public void aPhotoFromTheCameraIsSavedWhenTheScreenWasRecreatedWhileTheCameraWasOpen() throws IOException {
        SetupProfileActivity setup = newAccountAtSetup();
        String deviceId = Settings.Secure.getString(setup.getContentResolver(), Settings.Secure.ANDROID_ID);
        EditProfileActivityTest.installCamera();
        setup.findViewById(R.id.profile_image).performClick();
        idle();
        EditProfileActivityTest.choose(0);
        Uri output = shadowOf(setup).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (OutputStream out = setup.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The screen is recreated behind the camera; the camera then answers the new one.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(setup, state);
        SetupProfileActivity recreated = Robolectric.buildActivity(SetupProfileActivity.class, setup.getIntent())
                .setup(state).get();
        recreated.onActivityResult(815, Activity.RESULT_OK, null);
        EditProfileActivityTest.crop(recreated);
        fillIn(recreated, "Mina");
        recreated.findViewById(R.id.btn_done).performClick();
        allowLocationUntilFinished(recreated);

        String photo = server.photo(server.userIdOf(deviceId));
        assertTrue("no photo stored: " + photo, photo != null && !photo.isEmpty());
    }

    /** The user picks a picture from the gallery, which they may read, and accepts the crop. */
    private static void pickAndCropAPicture(SetupProfileActivity setup) throws IOException {
        File picture = new File(setup.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setup.findViewById(R.id.profile_image).performClick();
        idle();
        EditProfileActivityTest.choose(1);
        Intent gallery = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EditProfileActivityTest.crop(setup);
    }

    /** Turns the device's location off; the app may use it once it is on. */
    private static LocationManager locationOff(SetupProfileActivity setup) {
        LocationManager locations = (LocationManager) setup.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return locations;
    }

    /** Fills in the form: name, a birth date from the picker, gender. */
    private static void fillIn(SetupProfileActivity setup, String name) {
        ((EditText) setup.findViewById(R.id.display_name_input)).setText(name);
        setup.findViewById(R.id.birth_date_text).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        setup.findViewById(R.id.radio_male).performClick();
    }

    /** Starts the program on a new device and passes the captcha, which leads a new account to setup. */
    private SetupProfileActivity newAccountAtSetup() {
        ProgramRun.Program program = ProgramRun.start();
        Activity captcha = program.follow(p -> p.shown() instanceof CaptchaActivity
                && p.shown().findViewById(R.id.captcha_input).isEnabled(), 30000);
        String deviceId = Settings.Secure.getString(captcha.getContentResolver(), Settings.Secure.ANDROID_ID);
        ((EditText) captcha.findViewById(R.id.captcha_input))
                .setText(server.captchaAnswer(server.captchaIdFor(deviceId)));
        captcha.findViewById(R.id.continue_button).performClick();
        return (SetupProfileActivity) program.follow(p -> p.shown() instanceof SetupProfileActivity, 20000);
    }

    /** Allows the location when asked and lets the device find it, until setup is done. */
    private static void allowLocationUntilFinished(SetupProfileActivity setup) {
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
}
