package io.caldador.video.chat.ui.main.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.SplashActivity;
import io.caldador.video.chat.ui.main.more.blocked.BlockedUsersActivity;
import io.caldador.video.chat.ui.main.more.history.HistoryActivity;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.ui.TestUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The settings: switches kept on the device or at the server, the rows that open screens, sign out and delete account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    public static void clickRow(SettingsActivity settings, int row) {
        RecyclerView list = settings.findViewById(R.id.list);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSwitchesAreKeptOnTheDeviceOrAtTheServer() {
        TestClient me = TestUsers.signIn("Setter", 0, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickRow(settings, SettingsAdapter.ROW_NOTIFICATION);
        clickRow(settings, SettingsAdapter.ROW_SOUND);
        clickRow(settings, SettingsAdapter.ROW_ENTER_TO_SEND);
        assertFalse(PrefsUtils.isNotificationEnabled(app));
        assertFalse(PrefsUtils.isSoundEnabled(app));
        assertFalse(PrefsUtils.isEnterToSend(app));

        clickRow(settings, SettingsAdapter.ROW_RECEIVE_CALLS);
        TestUsers.waitFor(() -> (server.status(me.userId) & 4) != 0);
        clickRow(settings, SettingsAdapter.ROW_RESTRICT_CHAT);
        TestUsers.waitFor(() -> (server.status(me.userId) & 512) != 0);
        assertEquals("away and chat restricted", 4 | 512, server.status(me.userId) & (4 | 512));
    }

    @Test
    public void theRowsOpenHistoryBlockedUsersAndSupport() {
        TestUsers.signIn("Reader", 0, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickRow(settings, SettingsAdapter.ROW_HEARTS_HISTORY);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        clickRow(settings, SettingsAdapter.ROW_BLOCKED_USERS);
        assertEquals(BlockedUsersActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        clickRow(settings, SettingsAdapter.ROW_ASK_A_QUESTION);
        Intent support = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, support.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) support.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void signingOutEndsTheSessionAndRestartsFromTheSplash() {
        TestUsers.signIn("Leaver", 0, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickRow(settings, SettingsAdapter.ROW_SIGN_OUT);
        confirm();

        TestUsers.waitFor(settings::isFinishing);
        assertTrue(((App) app).dataManager.isLoggedOut());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountSaysSoAndRestartsFromTheSplash() {
        TestUsers.signIn("Deleter", 0, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickRow(settings, SettingsAdapter.ROW_DELETE_ACCOUNT);
        confirm();

        TestUsers.waitFor(settings::isFinishing);
        assertTrue(((App) app).dataManager.isLoggedOut());
        assertEquals(settings.getString(R.string.message_account_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
