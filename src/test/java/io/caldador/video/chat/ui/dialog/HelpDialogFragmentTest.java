package io.caldador.video.chat.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** The help dialog answers questions and lets the user write to support. */
@RunWith(RobolectricTestRunner.class)
public class HelpDialogFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    @Test
    public void contactOpensAMailToSupportCarryingTheUserId() {
        long me = TestUsers.signedIn(0, 0);
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.help);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().getSchemeSpecificPart(),
                mail.getData().getSchemeSpecificPart().endsWith("<support@helpdesk.example>"));
        assertEquals(activity.getString(R.string.settings_ask_a_question), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.support_user) + me));
    }
}
