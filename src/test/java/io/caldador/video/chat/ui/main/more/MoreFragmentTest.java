package io.caldador.video.chat.ui.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity;
import io.caldador.video.chat.ui.main.profile.CallReviewsActivity;
import io.caldador.video.chat.ui.main.profile.EditProfileActivity;
import io.caldador.video.chat.ui.main.profile.ProfileInfoAdapter;
import io.caldador.video.chat.ui.store.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The more page: the profile summary and the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    private static Fragment show(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void thePageShowsTheProfileAndChecksInOnceADay() {
        TestClient me = TestUsers.signIn("Morris", 0, 0);
        int messages = server.item(me.userId, 1);
        Fragment more = show(MoreFragment.newInstance());
        TextView name = more.getView().findViewById(R.id.display_name);
        assertEquals("Morris", name.getText().toString());

        TextView attendance = more.getView().findViewById(R.id.attendance_message);
        more.getView().findViewById(R.id.attendance_holder).performClick();
        TestUsers.waitFor(() -> attendance.getText().toString().equals(more.getString(R.string.attendance_completed)));
        assertEquals(more.getString(R.string.attendance_completed), attendance.getText().toString());
        assertEquals(messages + 1, server.item(me.userId, 1));

        more.getView().findViewById(R.id.attendance_holder).performClick();
        TestUsers.waitFor(() -> attendance.getText().toString().equals(more.getString(R.string.attendance_duplicated)));
        assertEquals(more.getString(R.string.attendance_duplicated), attendance.getText().toString());
    }

    @Test
    public void theLinksOpenTheStorePayoutSettingsProfileAndReviews() {
        TestUsers.signIn("Linker", 0, 0);
        Fragment more = show(MoreFragment.newInstance());
        int[] links = {R.id.store, R.id.exchange, R.id.settings, R.id.profile_holder};
        Class<?>[] screens = {StoreActivity.class, ExchangeActivity.class, SettingsActivity.class,
                EditProfileActivity.class};
        for (int i = 0; i < links.length; i++) {
            more.getView().findViewById(links[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], opened).setup().get();
            assertFalse(screen.isFinishing());
        }

        // The reviews are one row of the profile.
        Activity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        RecyclerView rows = profile.findViewById(R.id.list);
        rows.findViewHolderForAdapterPosition(ProfileInfoAdapter.ROW_SCORE).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallReviewsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
