/*
 * Turns call signals into stored call messages, chat updates and call notifications on a
 * background service thread. enqueue takes a wake lock and starts the service with serialized
 * SessionInfo bytes. onHandleIntent passes the intent to processIntent, which decodes either those
 * bytes or a push message and hands the SessionInfo to dispatchCall. dispatchCall classifies the
 * call and runs persistCall inside one Realm transaction: a recent call is recorded and announced,
 * while an older one can only refresh an active call. After each onHandleIntent run, the lock from
 * acquireWakeLock is released if it is still held.
 */
package io.caldador.video.chat.service.call;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import common.proto.model.user.mapper.UserMapper;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.PushMessageParser;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.service.WakefulIntentService;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;

import timber.log.Timber;

public class CallHandler extends WakefulIntentService {
    /**
     * Intent extra keys. enqueue writes the raw SessionInfo bytes under pipeExtra, and
     * processIntent also accepts a RemoteMessage parcelable under gcmExtra.
     */
    private static String pipeExtra = "pipe";
    private static String gcmExtra = "gcm";

    public CallHandler() {
        super(CallHandler.class.getSimpleName());
    }

    public static void enqueue(Context context, byte[] data) {
        Intent intent = new Intent(context, CallHandler.class);
        intent.putExtra(pipeExtra, data);
        // The lock is acquired before startService, and onHandleIntent's finally block releases
        // the lock that acquireWakeLock returns there.
        acquireWakeLock(context.getApplicationContext()).acquire();
        context.startService(intent);
    }

    private void processIntent(Intent intent) throws InvalidProtocolBufferNanoException {
        // The pipe extra wins when both extras are present. Bytes that fail to parse throw up to
        // onHandleIntent, a push that parses to null is dropped, and an intent with neither extra
        // does nothing.
        if (intent.hasExtra(pipeExtra)) {
            SessionInfo info = SessionInfo.parseFrom(intent.getByteArrayExtra(pipeExtra));
            dispatchCall(info, false);
        } else if (intent.hasExtra(gcmExtra)) {
            SessionInfo info = PushMessageParser.parseCallMessage((RemoteMessage) intent.getParcelableExtra(gcmExtra));
            if (info != null) {
                dispatchCall(info, true);
            }
        }
    }

    private void persistCall(final SessionInfo info, final boolean recent,  final boolean regular, boolean gcm, boolean hasStatus, Realm realm) {
        // When isUserBlocked reports true for endedAt, nothing is stored or shown and no
        // keep-alive is sent, whether or not the call is recent.
        if (RealmHelper.isUserBlocked(realm, info.endedAt)) {
            return;
        }

        if (recent) {
            RealmQuery<Message> query = realm.where(Message.class);
            query.k("uuid", info.title);
            Message object = query.w();

            // When the lookup by the call's title returns a Message, the method stops before
            // touching any chat, message or notification.
            if (object != null) {
                Timber.d("Call id=%s is already persisted", info.title);
                return;
            }

            // The call is shown as ringing only when the current user is not away; otherwise it is
            // recorded as missed. The status text, the collect-call prefix followed by the calling
            // or missed string, is used to create the chat and as its last message.
            boolean callCompleted = !UserStatus.isAway(App.from(this).dataManager.getUser().getStatus());
            String statusText = Message.getCollectCallPrefix(getResources(), regular) + (callCompleted ? getString(R.string.calling) : getString(R.string.missed_call));
            Chat chat = Chat.getOrCreateChat(realm, info.startedAt, info.endedAt, info.updatedAt, statusText);
            // A null chat aborts the whole recent branch before any message is written.
            if (chat == null) {
                Timber.d("Failed to get a chat");
                return;
            }
            chat.setLastActivityDate(new Date(info.updatedAt));
            chat.setLastMessage(statusText);

            // recent implies that status is non-null, so this write cannot hit a null status. The
            // owner is rebuilt from the chat's user, and for a regular call (level above 0) it
            // also carries the call's level.
            info.status.owner = UserMapper.toProto(chat.getUser());
            if (regular) {
                info.status.owner.level = info.level;
            }

            Message message = Message.fromCallRecord(info);
            // Content is empty for a ringing call and "-1" for a missed one. Data is cleared
            // before the message goes through A0, and the Message that A0 returns is the one
            // updated later.
            message.setContent(callCompleted ? "" : String.valueOf(-1));
            message.setData(null);
            Message managedMessage = realm.A0(message);
            Chat.hideMessagesBefore(realm, managedMessage.getSenderId(), managedMessage.getChatId(), managedMessage.getSentAt());

            if (callCompleted) {
                // The session status is registered under the call title before the incoming-call
                // screen is opened with that same title.
                CallService.putSessionStatus(info.title, info.status);
                CallService.showIncomingCall(this, info.title, info.startedAt, info.updatedAt, regular);
            } else {
                // if user has the chat open - call it read, else increase the badge
                if (App.from(this).getActiveChatId() == info.startedAt) {
                    // Setting updatedAt to now leaves the badge count untouched.
                    managedMessage.setUpdatedAt(new Date());
                } else {
                    // Only when a different chat, or none, is active: updatedAt is cleared and the
                    // badge goes up by one, for example from 2 to 3.
                    managedMessage.setUpdatedAt(null);
                    chat.setBadgeCount(chat.getBadgeCount() + 1);
                }
                CallService.showMissedCall(this, info.title);
            }
        } else {
            // Reached when the call is 30 s or older, or has no status. A push that carries a
            // status but arrived late is dropped. A pipe message, or any message without a status,
            // only refreshes a call that CallService still tracks under this title. For example, a
            // pipe message updated 45 s ago goes on to the keep-alive check.
            if (gcm && hasStatus) {
                Timber.d("GCM got delayed! Ignore this call ");
                return;
            }

            if (CallService.getActiveCall(info.title) != null) {
                CallService.keepAlive(this, info.title, info.updatedAt, regular);
            }
        }
    }

    public void dispatchCall(SessionInfo originInfo, boolean isGcm) {
        try {
            // a call is recent when it carries a status and is less than 30 seconds old
            boolean isRegular = originInfo.level > 0;
            boolean hasStatus = originInfo.status != null;
            // For example, updatedAt 12,000 ms before now with a status gives recent=true, while
            // 31,000 ms gives false. Any exception from the transaction or persistCall is logged
            // here and never reaches processIntent.
            boolean recent = System.currentTimeMillis() - originInfo.updatedAt < 30000 && hasStatus;

            RealmHelper.runTransaction(realm -> persistCall(originInfo, recent, isRegular, isGcm, hasStatus, realm));
        } catch (Exception e) {
            Timber.e(e, "Failed to handle a new call");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A null intent skips processing but still reaches the finally block. Exceptions from
            // processIntent are logged together with the intent and do not leave the service.
            if (intent != null) {
                try {
                    processIntent(intent);
                } catch (Exception e) {
                    Timber.e(e, "Failed to handle intent=" + intent);
                }
            }
        } finally {
            // Runs even when processing failed. The lock is released only if held, and a failure
            // while releasing is logged, not thrown.
            PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());
            if (lock.isHeld()) {
                try {
                    lock.release();
                } catch (Exception e) {
                    Timber.e(e, "Exception when releasing wakelock");
                }
            }
        }
    }
}
