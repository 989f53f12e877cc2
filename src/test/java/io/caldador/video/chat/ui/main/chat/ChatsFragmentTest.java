package io.caldador.video.chat.ui.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.proto.media.PostNote;
import io.caldador.video.chat.service.message.ChatCleaner;
import io.caldador.video.chat.ui.TestUsers;
import io.realm.Realm;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

@RunWith(RobolectricTestRunner.class)
public class ChatsFragmentTest {

    private TestClient me;
    private TestClient other;

    @Before
    public void setUp() {
        StandInServer.start().reset();
        me = TestUsers.signIn("Mina", 0, 0);
        other = TestClient.signUp(TestUsers.newDeviceId(), "Omar", 1, "US");
    }

    @After
    public void tearDown() {
        if (me != null) {
            me.close();
        }
        if (other != null) {
            other.close();
        }
    }

    @Test
    public void eachFilterShowsItsEmptyStateUntilAChatArrives() throws Exception {
        ChatsFragment chats = show();
        assertEquals(getString(R.string.chat_with_rancamers), emptyTitle(chats));
        chats.onSpinnerPositionChanged(1);
        idle();
        assertEquals(getString(R.string.no_starred_chats), emptyTitle(chats));
        chats.onSpinnerPositionChanged(2);
        idle();
        assertEquals(getString(R.string.no_unread_chats), emptyTitle(chats));

        ChatActivityTest.startChat(other, me.userId, "hello there");
        ChatActivityTest.deliver(me, 1);
        idle();
        assertEquals(View.GONE, chats.getView().findViewById(R.id.empty_holder).getVisibility());
        assertTrue(rowTexts(chats).contains("Omar"));
        chats.onSpinnerPositionChanged(0);
        idle();
        assertTrue(rowTexts(chats).contains("hello there"));
    }

    @Test
    public void aStarredChatIsUnderStarredAndADeletedOneLeavesTheListAndTheServer() throws Exception {
        ChatActivityTest.startChat(other, me.userId, "hello there");
        ChatActivityTest.deliver(me, 1);
        ChatsFragment chats = show();
        Chat chat = chatOf(other.userId);

        chats.onChatStarToggled(chat);
        chats.onSpinnerPositionChanged(1);
        idle();
        assertTrue(rowTexts(chats).contains("Omar"));

        chats.onChatDeleteRequested(chat);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, chats.getView().findViewById(R.id.empty_holder).getVisibility());
        Intent clean = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatCleaner.class.getName(), clean.getComponent().getClassName());
        Robolectric.buildIntentService(ChatCleaner.class, clean).create().handleIntent();
        assertTrue(StandInServer.get().chat(me.userId, other.userId).isEmpty());
    }

    /** Until it is opened for a token, a chat someone else started shows the lock and counts what came in. */
    @Test
    public void aChatSomeoneElseStartedIsLockedAndCountsItsMessages() throws Exception {
        ChatActivityTest.startChat(other, me.userId, "hello there");
        PostNote text = new PostNote();
        text.id = me.userId;
        text.title = UUID.randomUUID().toString();
        text.body = "are you there?";
        other.api().callSendTextMessage(text);
        ChatActivityTest.deliver(me, 2);
        ChatsFragment chats = show();

        assertTrue(rowTexts(chats).contains("2"));
        TextView name = chats.getView().findViewById(R.id.user);
        assertNotNull(name.getCompoundDrawables()[0]);
    }

    private static ChatsFragment show() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ChatsFragment chats = ChatsFragment.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chats).commitNow();
        idle();
        return chats;
    }

    private static Chat chatOf(long id) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Chat.class).equalTo("id", id).findFirst();
    }

    private static java.util.List<String> rowTexts(ChatsFragment chats) {
        RecyclerView list = chats.getView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        idle();
        return ProgramRun.visibleTexts(list);
    }

    private static String emptyTitle(ChatsFragment chats) {
        return ((TextView) chats.getView().findViewById(R.id.empty_title)).getText().toString();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
