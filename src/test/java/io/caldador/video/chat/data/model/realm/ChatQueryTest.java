package io.caldador.video.chat.data.model.realm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.f0;
import io.realm.j0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatQueryTest {

    @Test
    public void starredAndUnreadChatsAreListedAsTheChatListQueriesThem() {
        Realm.init(RuntimeEnvironment.getApplication());
        RealmHelper.runTransaction(realm -> {
            realm.A0(chat(1, 1000, false, 0));
            realm.A0(chat(2, 3000, true, 2));
            realm.A0(chat(3, 2000, true, 1));
            realm.A0(chat(4, 4000, true, 5)).setStatus(-1);
        });
        // Starring chat 1 again through its stored copy, as the chat list's star toggle does.
        RealmHelper.runTransaction(realm -> realm.V0(Chat.class).j("id", 1L).w().setStarred(true));

        Realm realm = Realm.getDefaultInstance();
        try {
            f0<Chat> starred = realm.V0(Chat.class);
            starred.i("status", 1);
            starred.h("starred", true);
            assertEquals(Arrays.asList(2L, 3L, 1L), ids(starred.v("lastActivityDate", j0.DESCENDING)));

            f0<Chat> unread = realm.V0(Chat.class);
            unread.i("status", 1);
            unread.A("badgeCount", 0);
            assertEquals(Arrays.asList(2L, 3L), ids(unread.v("lastActivityDate", j0.DESCENDING)));

            // The unread badge sums the chats with status 1.
            f0<Chat> open = realm.V0(Chat.class);
            open.i("status", 1);
            assertEquals(3, open.r().l("badgeCount").intValue());
            assertEquals("user 3", realm.V0(Chat.class).j("peer.id", 3L).w().getDisplayName());
        } finally {
            realm.close();
        }
    }

    private static Chat chat(long id, long sentAt, boolean starred, int unread) {
        User user = new User();
        user.setId(id);
        user.setDisplayName("user " + id);
        Chat chat = new Chat(id, user, sentAt, "hello");
        chat.setStarred(starred);
        chat.setBadgeCount(unread);
        return chat;
    }

    private static List<Long> ids(List<Chat> chats) {
        List<Long> ids = new ArrayList<>();
        for (Chat chat : chats) {
            ids.add(chat.getId());
        }
        return ids;
    }
}
