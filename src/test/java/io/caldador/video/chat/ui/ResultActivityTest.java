package io.caldador.video.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.caldador.video.chat.ui.main.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification trampoline: a "msg" intent opens the chat it names and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void aMessageNotificationOpensItsChat() {
        Intent intent = ResultActivity.newIntent(RuntimeEnvironment.getApplication()).setAction("msg").putExtra("c.id", 42L);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra("c.id", -1));
        assertTrue(activity.isFinishing());
    }
}
