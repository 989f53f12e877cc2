/*
 * Handles call pushes from Firebase messaging synchronously on the caller's thread, using the same
 * classification and storage steps as CallHandler.persistCall. onRemoteMessage parses the
 * RemoteMessage into a SessionInfo and calls handleCall with gcm set to true. handleCall returns
 * at once for a null context; otherwise it runs one Realm transaction that either records a recent
 * call with its chat update and notification, or refreshes an active call. Any exception inside is
 * logged and swallowed.
 */
package io.caldador.video.chat.service.call;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import common.proto.model.user.mapper.UserMapper;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.PushMessageParser;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.RealmQuery;

import java.util.Date;

import timber.log.Timber;

public class CallNotifier {

    private static void handleCall(final Context context, final SessionInfo info, boolean gcm) {
        if (context == null) {
            return;
        }

        try {
            // a call is recent when it carries a status and is less than 30 seconds old
            boolean isRegular = info.level > 0;
            boolean hasStatus = info.status != null;
            boolean recent = System.currentTimeMillis() - info.updatedAt < 30000 && hasStatus;

            RealmHelper.runTransaction(realm -> {

                // A blocked result for endedAt stops both branches, so no message, notification or
                // keep-alive follows.
                if (RealmHelper.isUserBlocked(realm, info.endedAt)) {
                    return;
                }

                if (recent) {
                    RealmQuery<Message> query = realm.where(Message.class);
                    query.k("uuid", info.title);
                    Message object = query.w();

                    // A found Message for this title ends the transaction before any chat or
                    // notification work.
                    if (object != null) {
                        Timber.d("Call id=%s is already persisted", info.title);
                        return;
                    }

                    // An away user turns the call into a missed-call entry. The prefix plus the
                    // calling or missed string becomes the chat's creation label and its last
                    // message.
                    boolean callCompleted = !UserStatus.isAway(App.from(context).dataManager.getUser().getStatus());
                    String statusText = Message.getCollectCallPrefix(context.getResources(), isRegular) + (callCompleted ? context.getString(R.string.calling) : context.getString(R.string.missed_call));
                    Chat chat = Chat.getOrCreateChat(realm, info.startedAt, info.endedAt, info.updatedAt, statusText);
                    if (chat == null) {
                        Timber.d("Failed to get a chat");
                        return;
                    }
                    chat.setLastActivityDate(new Date(info.updatedAt));
                    chat.setLastMessage(statusText);

                    // recent guarantees that status is non-null here. The owner comes from the
                    // chat's user, and only regular calls copy the call level into it.
                    info.status.owner = UserMapper.toProto(chat.getUser());
                    if (isRegular) {
                        info.status.owner.level = info.level;
                    }

                    Message message = Message.fromCallRecord(info);
                    // An empty content marks a ringing call and "-1" a missed one. Later read and
                    // badge changes apply to the Message returned by A0.
                    message.setContent(callCompleted ? "" : String.valueOf(-1));
                    message.setData(null);
                    Message managedMessage = realm.A0(message);
                    Chat.hideMessagesBefore(realm, managedMessage.getSenderId(), managedMessage.getChatId(), managedMessage.getSentAt());

                    if (callCompleted) {
                        CallService.putSessionStatus(info.title, info.status);
                        CallService.showIncomingCall(context, info.title, info.startedAt, info.updatedAt, isRegular);
                    } else {
                        // if user has the chat open - call it read, else increase the badge
                        if (App.from(context).getActiveChatId() == info.startedAt) {
                            // Marking the message with the current time leaves the badge count as
                            // it was.
                            managedMessage.setUpdatedAt(new Date());
                        } else {
                            // Otherwise updatedAt is cleared and the badge count rises by one.
                            managedMessage.setUpdatedAt(null);
                            chat.setBadgeCount(chat.getBadgeCount() + 1);
                        }
                        CallService.showMissedCall(context, info.title);
                    }
                } else {
                    // A late push that still carries a status is ignored. A push without a status
                    // only keeps alive a call that CallService still holds under this title.
                    if (gcm && hasStatus) {
                        Timber.d("GCM got delayed! Ignore this call ");
                        return;
                    }

                    if (CallService.getActiveCall(info.title) != null) {
                        CallService.keepAlive(context, info.title, info.updatedAt, isRegular);
                    }
                }
            });

        } catch (Exception e) {
            Timber.e(e, "Failed to handle a new call");
        }
    }

    public static void onRemoteMessage(Context context, RemoteMessage remoteMessage) {
        // If the parser returns null, the first field access in handleCall throws inside its try
        // block, so the failure is only logged and nothing is stored.
        SessionInfo info = PushMessageParser.parseCallMessage(remoteMessage);
        handleCall(context, info, true);
    }
}
