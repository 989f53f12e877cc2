package io.caldador.video.chat.ui.main.more.blocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.ui.TestUsers;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** The blocked users: listed from the device's store, and unblocked one by one. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersActivityTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    @Test
    public void aBlockedUserIsListedAndUnblocked() {
        TestUsers.signIn("Blocker", 0, 0);
        RealmHelper.executeTransaction(r -> r.B0(new BlockedUser(77, "Pest", null, 0)));
        BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pest", ((TextView) row.findViewById(R.id.display_name)).getText().toString());

        row.findViewById(R.id.unblock).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_title).getVisibility());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(BlockedUser.class).equalTo("id", 77L).findFirst());
        }
    }
}
