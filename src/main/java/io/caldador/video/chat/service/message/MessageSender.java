/*
 * Sends a message to a contact from a background service and reports progress through a
 * notification. send packs type, recipient and text into an intent. onHandleIntent validates the
 * intent, injects the SessionManager, shows an ongoing notification, and calls startChat on the
 * server. On success, saveSentMessage records the chat, the message and the free-message count in
 * one Realm transaction, and the notification becomes a tappable result cancelled after five
 * seconds. On failure, the notification shows an error text that getSendError helps build.
 */
package io.caldador.video.chat.service.message;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.media.StartChatRequest;
import io.caldador.video.chat.proto.media.StartChatResponse;
import io.caldador.video.chat.ui.ResultActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import rx.Observable;

import timber.log.Timber;

public class MessageSender extends IntentService {
    /**
     * Assigned only through injection, which onHandleIntent requests before the first read.
     */
    SessionManager api;

    public MessageSender() {
        super(MessageSender.class.getSimpleName());
    }

    /**
     * Uses only userToClone's id, looking the user up in this realm. A missing chat is built from
     * the server's chat id, sent time and text, stored through A0, and given status 1. An existing
     * chat gets status 1 and a refreshed activity date and last message.
     */
    private void saveSentMessage(User userToClone, StartChatResponse response,  String message, Realm realm) {
        RealmQuery<User> userQuery = realm.where(User.class);
        userQuery.j("id", userToClone.getId());

        User user = userQuery.w();

        // re-create a chat
        RealmQuery<Chat> chtQuery = realm.where(Chat.class);
        chtQuery.j("id", response.chatId);
        Chat chat = chtQuery.w();

        if (chat == null) {
            chat = new Chat(response.chatId, user, response.sentAt, message);
            realm.A0(chat).setStatus(1);
        } else {
            chat.setStatus(1);
            chat.setLastActivityDate(new Date(response.sentAt));
            chat.setLastMessage(message);
        }

        // make sure the contact list is restored
        Chat.restoreContact(realm, response.chatId);
        // The message carries the server's message id, chat id and sent time, together with the
        // current user's id from api.
        realm.A0(Message.createIncoming(response.messageId, response.chatId, response.sentAt, api.getUserId(), 0, 1, message, null));

        // store the free message count returned by the server
        RealmQuery<Item> itemQuery = realm.where(Item.class);
        itemQuery.i("item", 1);
        Item item = itemQuery.w();
        // Without a matching Item, the server's freeMessages count is not stored.
        if (item != null) {
            item.setQuantity(response.freeMessages);
        }
    }

    /**
     * Maps a gRPC status to notification text. RESOURCE_EXHAUSTED also sets the Item quantity to 0
     * in its own transaction. FAILED_PRECONDITION names the contact and their rate. Every other
     * code gives the generic error text.
     */
    private String getSendError(User user, Status e) {
        if (e.getCode() == Status.Code.RESOURCE_EXHAUSTED) {
            RealmHelper.runTransaction(realm -> {
                RealmQuery<Item> query = realm.where(Item.class);
                query.i("item", 1);
                Item item = query.w();
                if (item != null) {
                    item.setQuantity(0);
                }
            });
            return getString(R.string.not_enough_message_sent_failed);
        }

        if (e.getCode() == Status.Code.FAILED_PRECONDITION) {
            return getString(R.string.chat_restricted, user.getDisplayName(), user.getRate());
        }

        return getString(R.string.error_unknown);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        try {
            if (intent == null) {
                return;
            }

            // Without a recipient extra the intent is ignored. A missing type defaults to 1.
            if (!intent.hasExtra("rcpt")) {
                return;
            }

            User contact = Parcels.unwrap(intent.getParcelableExtra("rcpt"));
            String message = intent.getStringExtra("content");
            int type = intent.getIntExtra("type", 1);

            // check the message
            if (contact.getId() <= 0 || TextUtils.isEmpty(message)) {
                return;
            }

            // Injection runs on every intent, and must come before api is read on the next line.
            App.from(MessageSender.this).getAppComponent().injectMessageSender(this);
            if (api.isLoggedOut()) {
                return;
            }

            // The id groups the current time into 100,000 ms buckets; for example, 1,234,567 ms
            // gives 12. Two sends in the same bucket share an id, so the later one replaces the
            // earlier notification.
            final int notificationId = (int) (System.currentTimeMillis() / 100000);
            final NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            final NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(this,
                    "messages", R.string.sending_new_message);
            builder.setContentText(message);
            builder.setOngoing(true);
            manager.notify(notificationId, builder.build());

            // send message to the service
            StartChatRequest chatRequest = new StartChatRequest();
            chatRequest.type = type;
            // A new random uuid is created for every intent, so two identical texts still form
            // separate requests.
            chatRequest.uuid = UUID.randomUUID().toString();
            chatRequest.recipientId = contact.getId();
            chatRequest.content = message;
            try {
                StartChatResponse response = ChannelManager.callWithStub(stub -> stub.startChat(chatRequest));
                // A null response stores nothing and leaves the ongoing notification unchanged.
                if (response != null) {
                    RealmHelper.runTransaction(realm -> saveSentMessage(contact, response, message, realm));

                    Intent statusIntent = ResultActivity.newIntent(MessageSender.this);
                    statusIntent.setAction("msg");
                    statusIntent.putExtra("c.id", response.chatId);

                    builder.setContentTitle(getString(R.string.message_new_sent));
                    builder.setOngoing(false);
                    // The request code is derived from the chat id, so each chat gets its own
                    // one-shot PendingIntent slot.
                    builder.setContentIntent(PendingIntent.getActivity(this, String.valueOf(response.chatId).hashCode(), ChatActivity.createIntent(this, response.chatId), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                    // Reposting under the same id turns the ongoing "sending" notification into
                    // the finished one.
                    manager.notify(notificationId, builder.build());

                    // dismiss the notification after 5 seconds
                    Observable.timer(5, TimeUnit.SECONDS).subscribe(ignored -> manager.cancel(notificationId));

                    // The text is saved to preferences only after the server has returned a
                    // response.
                    PrefsUtils.setLastMessage(this, message);

                    Answers.getInstance().logCustom(new CustomEvent("Send Message"));
                }
            } catch (final Exception e) {
                Timber.e(e, "Failed to send a message");
                // Catches failures from startChat and from every success step above it.
                // ErrorMessages builds the text, with getSendError passed as the callback that
                // turns a Status into text for this contact.
                String textToSend = ErrorMessages.getErrorMessage(this, e, error -> getSendError(contact, error));
                builder.setContentTitle(getString(R.string.message_sent_failed));
                builder.setOngoing(false);
                builder.setContentText(textToSend);

                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                // BigTextStyle lets the whole error text show when the notification is expanded.
                style.bigText(textToSend);
                builder.setStyle(style);
                manager.notify(notificationId, builder.build());
            }
        } catch (Exception e) {}
    }

    public static void send(Context context, User rcpt, int type, String message) {
        // The recipient is wrapped with Parcels so that onHandleIntent can unwrap it from the
        // "rcpt" extra, and the type travels separately.
        Intent intent = new Intent(context, MessageSender.class);
        intent.putExtra("type", type);
        intent.putExtra("rcpt", Parcels.wrap(rcpt));
        intent.putExtra("content", message);
        context.startService(intent);
    }
}
