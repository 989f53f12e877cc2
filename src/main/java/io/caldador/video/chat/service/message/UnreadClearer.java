package io.caldador.video.chat.service.message;

import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.util.RealmHelper;

/**
 * Marks every stored chat as read.
 */
public class UnreadClearer {

    private UnreadClearer() {
    }

    /**
     * Sets the unread count of every chat to 0 in one transaction on the default realm.
     */
    public static void clearAllUnread() {
        RealmHelper.runTransaction(realm -> {
            for (Chat chat : realm.where(Chat.class).findAll()) {
                if (chat.getUnreadCount() != 0) {
                    chat.setUnreadCount(0);
                }
            }
        });
    }
}
