package io.caldador.video.chat.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.ui.TestUsers;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** The profile card of another user: its menu blocks and reports the user. */
@RunWith(RobolectricTestRunner.class)
public class UserDialogFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void aUserBlocksAndReportsAnotherFromTheirCard() {
        long me = TestUsers.signedIn(0, 0);
        long other = TestUsers.otherUser("card-other-0001", "Other").getId();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDialogFragment card = UserDialogFragment.newInstance(other);
        card.show(host.getSupportFragmentManager(), "user");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" Other", ((TextView) card.getView().findViewById(R.id.info_text)).getText().toString().split(",")[0]);

        card.getView().findViewById(R.id.more_button).performClick();
        card.onMenuItemClick(card.menu.findItem(R.id.block));
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        assertNotNull(realm.where(BlockedUser.class).equalTo("id", other).findFirst());
        realm.close();

        card.onMenuItemClick(card.menu.findItem(R.id.report));
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(reasons).performItemClick(1);
        Application app = RuntimeEnvironment.getApplication();
        Intent report = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ReportIntentService.class, report).create().startCommand(0, 1);
        TestUsers.waitFor(() -> !server.reports().isEmpty());
        assertEquals(1, server.reports().size());
        assertEquals("800:" + me + ":" + other + ":1", server.reports().get(0));
    }
}
