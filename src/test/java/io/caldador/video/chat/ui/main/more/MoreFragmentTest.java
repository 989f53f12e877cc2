package io.caldador.video.chat.ui.main.more;

import static org.junit.Assert.assertEquals;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.TestUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
