package io.caldador.video.chat.service.message;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.PushMessageParser;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.proto.media.MediaAttachment;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;

import logging.core.Logger;

/**
 * Stores a chat message that arrives from the server (a MediaAttachment, by the pipeline or by a
 * push) and tells the user about it, unless its chat is the one on screen.
 */
public final class MessageNotifier {

    /**
     * Notification ids of chat messages are this plus the chat id, one notification per chat.
     */
    private static final int NOTIFICATION_ID_BASE = 10000;

    private MessageNotifier() {
    }

    /**
     * A pipeline payload: the bytes of a MediaAttachment.
     */
    public static void onRawMessage(Context context, byte[] payload) {
        try {
            store(context, MediaAttachment.parseFrom(payload));
        } catch (InvalidProtocolBufferNanoException e) {
            Logger.error(e, "Failed to read a chat message");
        }
    }

    /**
     * A push of type "m"; a data map that can't be read is dropped.
     */
    public static void onRemoteMessage(Context context, RemoteMessage remoteMessage) {
        MediaAttachment attachment = PushMessageParser.parseChatMessage(remoteMessage);
        if (attachment != null) {
            store(context, attachment);
        }
    }

    private static void store(Context context, MediaAttachment attachment) {
        final Message message = Message.fromPayload(attachment);
        final long activeChatId = App.from(context).getActiveChatId();
        final String preview = message.getDisplayText(context.getResources(), true);
        final boolean[] stored = {false};
        RealmHelper.runTransaction(realm -> {
            // A message already stored (the pipeline and a push can both bring it), or one from a
            // blocked user, is dropped.
            if (Message.findByUuid(realm, message.getUuid()) != null
                    || RealmHelper.isUserBlocked(realm, message.getSenderId())) {
                return;
            }
            Chat chat = Chat.getOrCreateChat(realm, message.getChatId(), message.getSenderId(),
                    message.getSentAt().getTime(), preview);
            if (chat == null) {
                return;
            }
            realm.B0(message);
            if (message.getChatId() != activeChatId) {
                chat.setBadgeCount(chat.getBadgeCount() + 1);
            }
            stored[0] = true;
        });
        if (stored[0] && message.getChatId() != activeChatId && PrefsUtils.isNotificationEnabled(context)) {
            notify(context, message.getChatId(), preview);
        }
    }

    private static void notify(Context context, long chatId, String preview) {
        NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(context,
                "messages", R.string.app_name);
        builder.setContentText(preview);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setContentIntent(PendingIntent.getActivity(context, (int) chatId,
                ChatActivity.createIntent(context, chatId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        int defaults = PrefsUtils.isSoundEnabled(context) ? NotificationCompat.DEFAULT_SOUND : 0;
        if (PrefsUtils.isVibrationEnabled(context)) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults | NotificationCompat.DEFAULT_LIGHTS);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_BASE + (int) chatId, builder.build());
    }
}
