package io.caldador.video.chat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.media.MediaAttachment;
import io.caldador.video.chat.rpc.messages.NotificationPayload;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.f0;
import io.realm.g0;
import io.realm.j0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageParserTest {

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aChatPushIsStoredAndListedAsTheChatScreensQueryIt() {
        MediaAttachment attachment = PushMessageParser.parseChatMessage(push(
                "type", "m", "m_type", "1", "created", "1700000000000", "uid", "msg-1",
                "m_id", "9", "u_id", "9", "cntnt", "hello"));
        Message message = Message.fromPayload(attachment);
        RealmHelper.runTransaction(realm -> {
            User sender = new User();
            sender.setId(9);
            sender.setDisplayName("Jun");
            realm.T0(sender);
            Chat.getOrCreateChat(realm, message.getChatId(), message.getSenderId(),
                    message.getSentAt().getTime(), message.getContent());
            realm.B0(message);
        });

        Realm realm = Realm.getDefaultInstance();
        try {
            f0<Chat> chats = realm.V0(Chat.class);
            chats.i("status", 1);
            g0<Chat> list = chats.v("lastActivityDate", j0.DESCENDING);
            assertEquals(1, list.size());
            assertEquals(9, list.get(0).getId());
            assertEquals("hello", list.get(0).getLastMessage());
            assertEquals("Jun", list.get(0).getUser().getDisplayName());

            Message stored = Message.findByUuid(realm, "msg-1");
            assertNotNull(stored);
            assertEquals(9, stored.getChatId());
            assertEquals(9, stored.getSenderId());
            assertEquals("hello", stored.getContent());
            assertEquals(1700000000000L, stored.getSentAt().getTime());
        } finally {
            realm.close();
        }
    }

    @Test
    public void aPushOfMyOwnMessageStartsTheChatWithTheOtherUser() {
        MediaAttachment attachment = PushMessageParser.parseChatMessage(push(
                "type", "m", "m_type", "1", "created", "1700000000000", "uid", "msg-3",
                "m_id", "9", "u_id", "4", "cntnt", "hi Jun"));
        Message message = Message.fromPayload(attachment);
        RealmHelper.runTransaction(realm -> {
            User me = new User();
            me.setId(4);
            me.setDisplayName("Mina");
            realm.T0(me);
            User other = new User();
            other.setId(9);
            other.setDisplayName("Jun");
            realm.T0(other);
            Chat.getOrCreateChat(realm, message.getChatId(), message.getSenderId(),
                    message.getSentAt().getTime(), message.getContent());
        });

        Realm realm = Realm.getDefaultInstance();
        try {
            Chat chat = realm.V0(Chat.class).j("id", 9L).w();
            assertNotNull(chat);
            assertEquals(9, chat.getUser().getId());
            assertEquals("Jun", chat.getUser().getDisplayName());
            assertEquals("Jun", chat.getDisplayName());
        } finally {
            realm.close();
        }
    }

    @Test
    public void aNotificationPushIsStoredAndListedNewestFirst() {
        NotificationPayload older = PushMessageParser.parseNotification(push(
                "n_id", "n-1", "created", "1700000000000", "u_id", "5", "d_name", "Ari",
                "color", "255", "i_url", "a.jpg", "n_type", "500", "ttl", "60", "cntnt", "hi"));
        NotificationPayload newer = PushMessageParser.parseNotification(push(
                "n_id", "n-2", "created", "1700000500000", "u_id", "6", "d_name", "Bo",
                "color", "0", "i_url", "", "n_type", "501", "ttl", "60", "cntnt", "yo"));
        RealmHelper.runTransaction(realm -> {
            realm.B0(new Notification(older));
            realm.B0(new Notification(newer));
        });

        Realm realm = Realm.getDefaultInstance();
        try {
            f0<Notification> query = realm.V0(Notification.class);
            query.D("sentAt");
            g0<Notification> list = query.v("receivedAt", j0.DESCENDING);
            assertEquals(2, list.size());
            assertEquals("n-2", list.get(0).getId());
            assertEquals("Ari", list.get(1).getDisplayName());
            assertEquals(500, list.get(1).getKind());
            assertEquals(5, list.get(1).getUserId());
            assertEquals("hi", list.get(1).getMessage());
        } finally {
            realm.close();
        }
    }

    @Test
    public void aPushWithAMissingNumberIsDropped() {
        assertNull(PushMessageParser.parseChatMessage(push(
                "m_type", "1", "created", "1700000000000", "uid", "msg-2", "u_id", "9")));
        assertNull(PushMessageParser.parseNotification(push(
                "n_id", "n-3", "created", "soon", "u_id", "5", "color", "1", "n_type", "500", "ttl", "1")));
    }

    private static RemoteMessage push(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }
}
