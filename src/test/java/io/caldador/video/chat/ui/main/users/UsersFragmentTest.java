package io.caldador.video.chat.ui.main.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.CoinFlow;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.core.common.type.RankPeriod;
import io.caldador.video.chat.core.common.type.Region;
import io.caldador.video.chat.core.common.type.UserListTab;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.media.UserNote;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.caldador.video.chat.ui.dialog.UserDialogFragment;
import io.caldador.video.chat.ui.main.MainActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivityTest;
import io.caldador.video.chat.ui.main.profile.UserProfileActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The people page of the main screen: the user grid and the weekly ranking. */
@RunWith(RobolectricTestRunner.class)
public class UsersFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void thePeopleGridFiltersByGenderAndContinentPagesOnAndRefreshes() {
        for (int i = 0; i < 20; i++) {
            signUp("Fay" + i, 2, "US");
        }
        signUp("Fleur", 2, "FR");
        signUp("Max", 1, "US");
        TestUsers.signIn("Mina", 0, 0).close();
        MainActivity main = peoplePage(UserListTab.LOGINED);
        RecyclerView list = main.findViewById(R.id.list);
        // A man sees women from the whole world first, a page of 20 at a time.
        TestUsers.waitFor(() -> list.getAdapter() instanceof UserAdapter && list.getAdapter().getItemCount() == 20);
        assertTrue(texts(main).containsAll(List.of(main.getString(R.string.female), main.getString(R.string.world))));

        list.scrollBy(0, 100000);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 21);

        select(main, R.id.continent_spinner, Region.EUROPE.ordinal());
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(main).contains("Fleur"));
        select(main, R.id.gender_spinner, GenderFilter.MALE.ordinal());
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 0);
        select(main, R.id.continent_spinner, Region.WORLD.ordinal());
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(main).contains("Max"));

        signUp("Milo", 1, "CA");
        usersFragment(main).onRefresh();
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(main).containsAll(List.of("Max", "Milo")));
    }

    @Test
    public void theWeeklyRankingShowsEarnersAndSpendersOfThisAndLastWeekWithItsFaq() {
        try (TestClient ana = signIn("Ana", 2, 1000)) {
            long bo = signUp("Bo", 1, "US");
            gift(ana, bo, "g.v2.ring");
            server.advanceClock(7L * 24 * 3600 * 1000);
            gift(ana, bo, "g.v2.cherry");
        }
        TestUsers.signIn("Mina", 0, 0).close();
        // The people page opens on the ranking; a man sees this week's earners first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter() instanceof RankingAdapter && list.getAdapter().getItemCount() == 2);
        assertTrue(texts(main).containsAll(List.of(main.getString(R.string.title_earn),
                main.getString(R.string.this_week), "Bo", "30")));
        // The header names the week, Monday to Sunday, as the server counts it (a week on from today).
        ZonedDateTime monday = LocalDate.now(ZoneOffset.UTC).plusDays(7)
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(ZoneOffset.UTC);
        assertEquals(local(monday) + " ~ " + local(monday.plusWeeks(1).minusNanos(1000000)),
                ((TextView) list.findViewById(R.id.ranking_info_item_text)).getText().toString());

        select(main, R.id.continent_spinner, RankPeriod.LAST_WEEK.ordinal());
        TestUsers.waitFor(() -> texts(main).contains("500"));
        assertTrue(texts(main).contains("Bo"));
        select(main, R.id.gender_spinner, CoinFlow.SPEND.ordinal());
        TestUsers.waitFor(() -> texts(main).contains("Ana"));
        assertTrue(texts(main).contains("500"));

        list.findViewById(R.id.ranking_info_item_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProgramRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.ranking_faq_title)));
    }

    @Test
    public void fromTheListsAUserOpensACardAProfileAndACall() throws Exception {
        long fay = signUp("Fay", 2, "US");
        MainActivity main = rankingWithEarner(fay);
        RecyclerView list = main.findViewById(R.id.list);
        allowCalls();

        list.getChildAt(1).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fay, profile.getLongExtra("u.id", 0));
        UserProfileActivity shown = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        assertTrue(texts(shown.getWindow().getDecorView()).get(0).startsWith("Fay, "));
        // Calls started within 700 ms of the last one are dropped, across tests too.
        Thread.sleep(701);
        list.getChildAt(1).findViewById(R.id.ranking_user_item_call).performClick();
        Intent call = startedCall(main);
        assertEquals(fay, ((User) Parcels.unwrap(call.getParcelableExtra("user"))).getId());

        select(main, R.id.toolbar_spinner, UserListTab.LOGINED.ordinal());
        TestUsers.waitFor(() -> list.getAdapter() instanceof UserAdapter && list.getAdapter().getItemCount() == 1);
        texts(main);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("user_dialog") instanceof UserDialogFragment);
    }

    @Test
    public void aFailedLoadSaysWhyAndAPullToRefreshLoadsTheGridAgain() {
        signUp("Fay", 2, "US");
        TestUsers.signIn("Mina", 0, 0).close();
        server.setMaintenance("Back soon");
        MainActivity main = peoplePage(UserListTab.LOGINED);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh);
        TestUsers.waitFor(() -> texts(main.getWindow().getDecorView()).contains("Back soon") && refresh.isEnabled());
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getItemCount());

        server.setMaintenance(null);
        usersFragment(main).onRefresh();
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(main).contains("Fay"));
    }

    @Test
    public void aCallFromTheRankingNeedsCameraAndMicrophoneAndStartsOnlyOnceAllowed() throws Exception {
        long fay = signUp("Fay", 2, "US");
        MainActivity main = rankingWithEarner(fay);
        RecyclerView list = main.findViewById(R.id.list);

        // Refused for good: the dialog says where to allow it, and no call starts.
        list.getChildAt(1).findViewById(R.id.ranking_user_item_call).performClick();
        refusePermissions(main);
        assertTrue(ProgramRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith(main.getString(R.string.permission_video_call))));
        assertNull(startedCall(main));

        // Allowed in the system settings, as the dialog tells: the next tap calls.
        allowCalls();
        Thread.sleep(701);
        list.getChildAt(1).findViewById(R.id.ranking_user_item_call).performClick();
        Intent call = startedCall(main);
        assertEquals(fay, ((User) Parcels.unwrap(call.getParcelableExtra("user"))).getId());
    }

    /** The main screen of a man with 1000 hearts on the ranking, where this user is this week's one earner. */
    private static MainActivity rankingWithEarner(long earner) {
        try (TestClient max = signIn("Max", 1, 1000)) {
            gift(max, earner, "g.v2.sundae");
        }
        TestUsers.signIn("Mina", 1000, 0).close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter() instanceof RankingAdapter && list.getAdapter().getItemCount() == 2);
        texts(main);
        return main;
    }

    private static void allowCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
    }

    /** The call screen started since the last look, if any. */
    private static Intent startedCall(MainActivity main) {
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (next.getComponent() != null && OutgoingCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Refuses the last permission request of the main screen for good, as the user does in the system's dialog. */
    private static void refusePermissions(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(
                List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on its people page, with this tab chosen in the toolbar spinner. */
    static MainActivity peoplePage(UserListTab tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        select(main, R.id.toolbar_spinner, tab.ordinal());
        return main;
    }

    static UsersFragment usersFragment(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UsersFragment) {
                return (UsersFragment) f;
            }
        }
        throw new AssertionError("no people page");
    }

    static void select(MainActivity main, int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(MainActivity main) {
        return texts(main.findViewById(R.id.pager));
    }

    static List<String> texts(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        return ProgramRun.visibleTexts(view);
    }

    private static LocalDate local(ZonedDateTime time) {
        return time.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate();
    }

    /** A user signed up on the server with these points, the client left open. */
    private static TestClient signIn(String name, int gender, int points) {
        TestClient client = TestClient.signUp(TestUsers.newDeviceId(), name, gender, "US");
        StandInServer.get().grantPoints(client.userId, points);
        return client;
    }

    /** Sends a gift in a chat the sender opens with a first message. */
    private static void gift(TestClient from, long to, String gift) {
        ChatActivityTest.startChat(from, to, "hi");
        UserNote note = new UserNote();
        note.id = to;
        note.title = UUID.randomUUID().toString();
        note.body = gift;
        from.api().callSendGiftMessage(note);
    }

    private static long signUp(String name, int gender, String country) {
        try (TestClient client = TestClient.signUp(TestUsers.newDeviceId(), name, gender, country)) {
            return client.userId;
        }
    }
}

