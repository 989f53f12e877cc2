package io.caldador.video.chat.ui.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.data.model.realm.NotificationMutedUser;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.caldador.video.chat.ui.dialog.MessageDialogFragment;
import io.grpc.StatusRuntimeException;
import io.realm.Realm;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** Another user's profile: its details, its menu and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void aUserReadsAnothersProfileMutesBlocksMessagesReportsAndCallsThem() throws Exception {
        long fay;
        try (TestClient other = TestClient.signUp(TestUsers.newDeviceId(), "Fay", 2, "FR")) {
            fay = other.userId;
        }
        long me = TestUsers.signedIn(1000, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
        UserProfileActivity profile = open(fay);
        List<String> texts = ProgramRun.visibleTexts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.get(0).startsWith("Fay, ") && texts.containsAll(List.of("Hi there", "France")));

        RecyclerView details = page(profile, ProfileFragment.class).findViewById(R.id.list);
        layOut(details);
        details.findViewHolderForAdapterPosition(ProfileAdapter.MUTE_ITEM).itemView.performClick();
        TestUsers.waitFor(() -> stored(NotificationMutedUser.class, fay));

        MenuItem block = ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().findItem(R.id.block);
        shadowOf(profile).clickMenuItem(R.id.block);
        assertTrue(stored(BlockedUser.class, fay));
        assertEquals(profile.getString(R.string.menu_unblock), block.getTitle().toString());
        shadowOf(profile).clickMenuItem(R.id.block);
        assertFalse(stored(BlockedUser.class, fay));
        assertEquals(profile.getString(R.string.menu_block), block.getTitle().toString());

        shadowOf(profile).clickMenuItem(R.id.send_message);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageDialogFragment));

        shadowOf(profile).clickMenuItem(R.id.report);
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(reasons).performItemClick(2);
        Intent report = shadowOf(app).getNextStartedService();
        while (!ReportIntentService.class.getName().equals(report.getComponent().getClassName())) {
            report = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(ReportIntentService.class, report).create().startCommand(0, 1);
        TestUsers.waitFor(() -> !server.reports().isEmpty());
        assertEquals("800:" + me + ":" + fay + ":2", server.reports().get(0));

        // Calls started within 700 ms of the last one are dropped, across tests too.
        Thread.sleep(701);
        profile.findViewById(R.id.fab).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(fay, ((User) Parcels.unwrap(call.getParcelableExtra("user"))).getId());
    }

    @Test
    public void theReviewsPageShowsAPageOfReviewsAndTheNextOnMore() throws Exception {
        long fay;
        try (TestClient pal = TestClient.signUp(TestUsers.newDeviceId(), "Pal", 1, "US");
                TestClient other = TestClient.signUp(TestUsers.newDeviceId(), "Fay", 2, "FR")) {
            fay = other.userId;
            for (int i = 0; i < 21; i++) {
                ResultStatus review = new ResultStatus();
                review.message = TestUsers.endedCall(server, pal, other);
                review.code = 1 + i % 5;
                review.detail = "Talk " + i;
                // The call ends at the server a moment after its streams close.
                TestUsers.waitFor(() -> {
                    try {
                        pal.api().callWriteReview(review);
                        return true;
                    } catch (StatusRuntimeException notEndedYet) {
                        return false;
                    }
                });
            }
        }
        TestUsers.signedIn(0, 0);
        UserProfileActivity profile = open(fay);
        profile.pager.setCurrentItem(1);
        RecyclerView reviews = page(profile, CallReviewsFragment.class).findViewById(R.id.list);
        // A page of 20 and a row that asks for more.
        TestUsers.waitFor(() -> reviews.getAdapter().getItemCount() == 21);
        layOut(reviews);
        String more = profile.getString(R.string.load_more);
        assertEquals(20, Collections.frequency(ProgramRun.visibleTexts(reviews), "Pal"));
        assertTrue(ProgramRun.visibleTexts(reviews).contains(more));
        reviews.findViewHolderForAdapterPosition(20).itemView.performClick();
        TestUsers.waitFor(() -> reviews.getAdapter().getItemViewType(20) == 1);
        layOut(reviews);
        assertEquals(21, Collections.frequency(ProgramRun.visibleTexts(reviews), "Pal"));
        assertFalse(ProgramRun.visibleTexts(reviews).contains(more));
    }

    // On the default 470dp-high screen the FAB, anchored to the app bar, lies where the snackbar
    // comes in: each frame it dodges the snackbar and goes back to its anchor, so the idle runs
    // frame after frame and Robolectric's clock passes the snackbar's timeout before it returns.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callingAnAwayUserFromTheirProfileShowsTheAwayMessageAndStartsNoCall() {
        long fay;
        try (TestClient other = TestClient.signUp(TestUsers.newDeviceId(), "Fay", 2, "FR")) {
            fay = other.userId;
            UserRequest away = new UserRequest();
            away.id = 4;
            other.api().callUpdateStatus(away);
        }
        TestUsers.signedIn(1000, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
        UserProfileActivity profile = open(fay);
        profile.findViewById(R.id.fab).performClick();
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(profile.getWindow().getDecorView())
                .contains(profile.getString(R.string.user_away)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The profile of this user, opened by id as the notifications list does, once loaded. */
    static UserProfileActivity open(long userId) {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileActivity.launchById(app, userId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TestUsers.waitFor(() -> profile.user != null);
        return profile;
    }

    /** The view of the profile's page of this type. */
    static View page(UserProfileActivity profile, Class<?> type) {
        return profile.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .findFirst().orElseThrow().getView();
    }

    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean stored(Class<? extends io.realm.RealmModel> type, long id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(type).equalTo("id", id).findFirst() != null;
        } finally {
            realm.close();
        }
    }
}
