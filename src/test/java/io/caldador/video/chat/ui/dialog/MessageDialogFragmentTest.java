package io.caldador.video.chat.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.service.message.MessageSender;
import io.caldador.video.chat.ui.TestUsers;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** The first-message dialog: a user writes to someone they have no chat with yet. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void aFirstMessageReachesTheOtherUser() {
        long me = TestUsers.signedIn(0, 0);
        User other = TestUsers.otherUser("first-msg-0001", "Other");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDialogFragment.showProfileDialog(host.getSupportFragmentManager(), other);
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) host.getSupportFragmentManager().findFragmentByTag("user_dialog");
        TestUsers.waitFor(() -> "3".equals(dialog.messageText.getText().toString()));

        ((EditText) dialog.getView().findViewById(R.id.message_input)).setText("Hello there");
        dialog.getView().findViewById(R.id.send_button).performClick();
        Intent send = shadowOf(host).getNextStartedService();
        Robolectric.buildIntentService(MessageSender.class, send).create().startCommand(0, 1);

        TestUsers.waitFor(() -> !server.chat(me, other.getId()).isEmpty());
        assertEquals(Collections.singletonList("1:Hello there"), server.chat(me, other.getId()));
    }
}
