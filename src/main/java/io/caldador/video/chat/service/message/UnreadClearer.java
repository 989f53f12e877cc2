package io.caldador.video.chat.service.message;

import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.RealmQuery;

/**
 * Marks every chat read.
 */
public final class UnreadClearer {

    private UnreadClearer() {
    }

    public static void clearAllUnread() {
        RealmHelper.runTransaction(realm -> {
            RealmQuery<Chat> query = realm.where(Chat.class);
            query.A("badgeCount", 0);
            for (Chat chat : query.q()) {
                chat.setBadgeCount(0);
            }
        });
    }
}
