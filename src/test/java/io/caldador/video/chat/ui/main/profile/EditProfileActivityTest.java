package io.caldador.video.chat.ui.main.profile;

import static io.caldador.video.chat.ui.TestUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.ui.TestUsers;

import com.yalantis.ucrop.UCropActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The signed-in user edits their own profile; each change is checked on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EditProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void nameStatusRateColourAndBirthDateEachReachTheServer() {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            EditProfileActivity activity = open();

            clickRow(activity, ProfileInfoAdapter.ROW_DISPLAY_NAME);
            AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) nameDialog.findViewById(R.id.nickname_edit)).setText("Jun");
            nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settled(activity, ProfileInfoAdapter.ROW_DISPLAY_NAME);

            clickRow(activity, ProfileInfoAdapter.ROW_STATUS_MESSAGE);
            choose(2);
            settled(activity, ProfileInfoAdapter.ROW_STATUS_MESSAGE);

            clickRow(activity, ProfileInfoAdapter.ROW_RATE);
            choose(0);
            settled(activity, ProfileInfoAdapter.ROW_RATE);

            clickRow(activity, ProfileInfoAdapter.ROW_COLOR);
            AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
            RecyclerView swatches = find(colours.getWindow().getDecorView(), RecyclerView.class);
            swatches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
            swatches.layout(0, 0, 1000, swatches.getMeasuredHeight());
            swatches.findViewHolderForAdapterPosition(1).itemView.performClick();
            colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settled(activity, ProfileInfoAdapter.ROW_COLOR);

            clickRow(activity, ProfileInfoAdapter.ROW_BIRTH_DATE);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1990, 2, 15);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settled(activity, ProfileInfoAdapter.ROW_BIRTH_DATE);

            UserProfile mine = profile(me);
            assertEquals("Jun", mine.displayName);
            assertEquals("2", mine.statusMessage);
            assertEquals(0, mine.rate);
            assertEquals(Color.parseColor(activity.getResources().getStringArray(R.array.profile_colors)[1]), mine.color);
            assertEquals("1990-03-15", mine.birthDate);
            assertEquals("Jun", rowText(activity, ProfileInfoAdapter.ROW_DISPLAY_NAME).get(0));
            assertEquals(activity.getString(R.string.rate_format, 0), rowText(activity, ProfileInfoAdapter.ROW_RATE).get(0));
        }
    }

    @Test
    public void refusedChangesLeaveTheProfileAsItWasAndSayWhy() {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0);
             TestClient other = TestClient.signUp(TestUsers.newDeviceId(), "Ara", 2, "US")) {
            int rate = profile(me).rate;
            EditProfileActivity activity = open();

            // A higher rate needs a good review score first.
            clickRow(activity, ProfileInfoAdapter.ROW_RATE);
            choose(4);
            assertEquals(ProfileSingleLineItemView.LineItem.LoadState.ERROR,
                    settled(activity, ProfileInfoAdapter.ROW_RATE));
            idle();
            waitFor(() -> {
                TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
                return snackbar != null && activity.getString(R.string.high_review_score_required,
                        activity.getString(R.string.app_name)).equals(snackbar.getText().toString());
            });
            assertEquals(rate, profile(me).rate);
            assertEquals(activity.getString(R.string.rate_format, rate), rowText(activity, ProfileInfoAdapter.ROW_RATE).get(0));

            // The own name again is refused on the device; another user's name by the server.
            clickRow(activity, ProfileInfoAdapter.ROW_DISPLAY_NAME);
            AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText name = nameDialog.findViewById(R.id.nickname_edit);
            name.setText("Mina");
            nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(nameDialog.isShowing());
            assertEquals(activity.getString(R.string.error_display_name_same), name.getError().toString());
            name.setText("Ara");
            nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(ProfileSingleLineItemView.LineItem.LoadState.ERROR,
                    settled(activity, ProfileInfoAdapter.ROW_DISPLAY_NAME));
            assertEquals("Mina", profile(me).displayName);
            assertEquals("Mina", rowText(activity, ProfileInfoAdapter.ROW_DISPLAY_NAME).get(0));
        }
    }

    @Test
    @Config(shadows = EditProfileActivityTest.KnownPlaces.class)
    public void theLocationIsUpdatedThenDisabled() {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(37.5665);
            here.setLongitude(126.978);
            here.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            EditProfileActivity activity = open();

            clickRow(activity, ProfileInfoAdapter.ROW_LOCATION);
            assertEquals(ProfileSingleLineItemView.LineItem.LoadState.DONE,
                    settled(activity, ProfileInfoAdapter.ROW_LOCATION));
            UserProfile mine = profile(me);
            assertEquals(37.5665, mine.latitude, 1e-6);
            assertEquals(126.978, mine.longitude, 1e-6);
            assertEquals("Seoul, South Korea", mine.address);
            assertEquals("Seoul, South Korea", rowText(activity, ProfileInfoAdapter.ROW_LOCATION).get(0));

            RecyclerView list = activity.findViewById(R.id.list);
            list.findViewHolderForAdapterPosition(ProfileInfoAdapter.ROW_LOCATION).itemView.performLongClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(ProfileSingleLineItemView.LineItem.LoadState.DONE,
                    settled(activity, ProfileInfoAdapter.ROW_LOCATION));
            assertEquals("", profile(me).address);
            assertEquals(activity.getString(R.string.profile_gps_off),
                    rowText(activity, ProfileInfoAdapter.ROW_LOCATION).get(0));
        }
    }

    @Test
    public void withLocationOffADeclinedSettingsPromptLeavesTheLocationUnchanged() {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            EditProfileActivity activity = open();

            clickRow(activity, ProfileInfoAdapter.ROW_LOCATION);
            waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
            activity.onActivityResult(205, Activity.RESULT_CANCELED, null);
            assertEquals(ProfileSingleLineItemView.LineItem.LoadState.IDLE,
                    settled(activity, ProfileInfoAdapter.ROW_LOCATION));
            assertEquals(activity.getString(R.string.profile_reject_location),
                    rowText(activity, ProfileInfoAdapter.ROW_LOCATION).get(1));
            assertEquals("", profile(me).address);
        }
    }

    @Test
    public void aNewPhotoFromTheCameraIsCroppedAndUploaded() throws Exception {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            installCamera();
            String before = server.photo(me.userId);
            EditProfileActivity activity = open();

            activity.findViewById(R.id.profile_image).performClick();
            choose(0);
            Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
            // The camera writes its picture where the app asked.
            Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            try (OutputStream out = new FileOutputStream(activity.photoFile)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);

            crop(activity);

            waitFor(() -> server.photo(me.userId) != null && !server.photo(me.userId).equals(before));
            waitFor(() -> ProgramRun.visibleTexts(activity.getWindow().getDecorView())
                    .contains(activity.getString(R.string.profile_picture_updated)));
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
        }
    }

    /** A camera app is installed, and the app may use it and the shared storage. */
    public static void installCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        // Public folders lie on the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Runs the crop screen the activity opened and hands its answer back to the activity. */
    public static void crop(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, request).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The device's geocoder names every place Seoul. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Seoul");
            address.setCountryName("South Korea");
            return Collections.singletonList(address);
        }
    }

    private static EditProfileActivity open() {
        return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /** The server's profile of this user, as it gives it to the user. */
    static UserProfile profile(TestClient me) {
        UserRequest request = new UserRequest();
        request.userId = me.userId;
        return me.api().callGetProfile(request);
    }

    static void clickRow(EditProfileActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.list);
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** Waits until the row's change has been answered by the server (the row leaves UPDATING). */
    static ProfileSingleLineItemView.LineItem.LoadState settled(EditProfileActivity activity, int row) {
        ProfileInfoAdapter adapter = (ProfileInfoAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        waitFor(() -> adapter.getItem(row).state != ProfileSingleLineItemView.LineItem.LoadState.UPDATING);
        return adapter.getItem(row).state;
    }

    static List<String> rowText(EditProfileActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ProgramRun.visibleTexts(list.findViewHolderForAdapterPosition(row).itemView);
    }

    /** Taps an entry of the list dialog shown and, for a choice dialog, its positive button. */
    public static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        options.performItemClick(options.getAdapter().getView(position, null, options), position,
                options.getAdapter().getItemId(position));
        if (dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
